package unnamed;

/** Obfuscated name of a cg animator's update listener, called on each frame. */
interface cd {
    void a(cg animator);
}
