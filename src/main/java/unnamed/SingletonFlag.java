package unnamed;

public class SingletonFlag {

    /**
     * Created lazily on first getInstance. busy starts false.
     */
    private static SingletonFlag instance;
    public boolean busy;

    private SingletonFlag() {}

    public static SingletonFlag getInstance() {
        if (instance == null) {
            synchronized (SingletonFlag.class) {
                if (instance == null) {
                    instance = new SingletonFlag();
                }
            }
        }
        return instance;
    }
}
