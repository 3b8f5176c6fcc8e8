import java.awt.Color;

 
/**
 * A plain record: a type code set by the constructor, plus a Tuple, Vector, entf value and color.
 */
class Sortelem {
    int type;
    Tuple t;
    Vector v;
    double entf;
    Color col;


    public Sortelem(int t) {
        type = t;
    }
}
