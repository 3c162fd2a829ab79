/*
 * Supplies the tab pages for one MutuaInfo. The detail page is always first and the delegations
 * page last, with one or two pages between them depending on the constructor flags. The page count
 * is fixed at construction, and getItem picks its layout from that count.
 */
package com.tallavex.tallavex.informacion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallavex.tallavex.informacion.delegaciones.DelegacionesFragment;

public class DetalleTabAdapter extends FragmentStatePagerAdapter {

    private MutuaInfo item;
    /**
     * Two base pages plus one for each true flag, so 2 to 4. Example: instalaciones true and
     * numero_1902 false gives 3.
     */
    private int realCount;

    public DetalleTabAdapter(FragmentManager fm, MutuaInfo mutua, boolean instalaciones, boolean numero_1902) {
        super(fm);
        item = mutua;

        realCount = 2;
        if(instalaciones)
            realCount++;
        if(numero_1902)
            realCount++;
    }

    @Override
    public Fragment getItem(int position) {
        // The delegations page always sits at index realCount - 1. Any middle index gets a new
        // empty Fragment, whichever flag added it.
        if(realCount == 2) {
            switch (position) {
                case 0:
                    //Detalle
                    return DetalleFragment.getInstance(item);
                case 1:
                    //Delegaciones
                    if(item.getDelegacions().size() != 0)
                        return DelegacionesFragment.getInstance(item.getDelegacions());
                    else
                        return DelegacionesFragment.getInstance();
                default:
                    // The pager asks only for positions below getCount, so null is never returned
                    // for those.
                    return null;
            }
        } else if(realCount == 3) {
            switch (position) {
                case 0:
                    //Detalle
                    return DetalleFragment.getInstance(item);
                case 1:
                    return new Fragment();
                case 2:
                    //Delegaciones
                    if(item.getDelegacions().size() != 0)
                        return DelegacionesFragment.getInstance(item.getDelegacions());
                    else
                        return DelegacionesFragment.getInstance();
                default:
                    return null;
            }
        } else {
            switch (position) {
                case 0:
                    //Detalle
                    return DetalleFragment.getInstance(item);
                case 1:
                    return new Fragment();
                case 2:
                    return new Fragment();
                case 3:
                    //Delegaciones
                    if(item.getDelegacions().size() != 0)
                        return DelegacionesFragment.getInstance(item.getDelegacions());
                    else
                        return DelegacionesFragment.getInstance();
                default:
                    return null;
            }
        }
    }

    @Override
    public int getCount() {
        // Must agree with the branch getItem picks, which reads the same realCount.
        return realCount;
    }
}
