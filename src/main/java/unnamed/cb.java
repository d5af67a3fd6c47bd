package unnamed;

/** Obfuscated name of a cg animator's listener: a(animator) at the end, a() on cancel. */
interface cb {
    void a(cg animator);

    void a();
}
