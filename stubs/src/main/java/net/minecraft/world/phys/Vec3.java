// Stand-in for net.minecraft.world.phys.Vec3: an immutable double vector. The official-name
// fields and methods (x, scale, dot, ...) mirror the SRG ones for the files that use them.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    /** add(x, y, z) */
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    /** add(v) */
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.x, v.y, v.z); }

    public Vec3 add(Vec3 v) { return m_82549_(v); }

    /** subtract(v) */
    public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.x, -v.y, -v.z); }

    public Vec3 subtract(Vec3 v) { return m_82546_(v); }

    /** scale(f) */
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }

    public Vec3 scale(double f) { return m_82490_(f); }

    /** multiply(x, y, z) */
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    /** dot(v) */
    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }

    public double dot(Vec3 v) { return m_82526_(v); }

    /** length */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** lengthSqr */
    public double m_82556_() { return x * x + y * y + z * z; }

    /** normalize: the zero vector stays zero */
    public Vec3 m_82541_() {
        double l = m_82553_();
        return l < 1.0E-4 ? f_82478_ : new Vec3(x / l, y / l, z / l);
    }

    public Vec3 normalize() { return m_82541_(); }

    /** distanceToSqr(v) */
    public double m_82557_(Vec3 v) { return m_82546_(v).m_82556_(); }

    /** lerp(to, t) */
    public Vec3 m_165921_(Vec3 to, double t) { return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t); }

    public Vec3 lerp(Vec3 to, double t) { return m_165921_(to, t); }

    /**
     * Uses ==, so 0.0 equals -0.0 and NaN never equals itself; vanilla compares with
     * Double.compare, which does the reverse.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
