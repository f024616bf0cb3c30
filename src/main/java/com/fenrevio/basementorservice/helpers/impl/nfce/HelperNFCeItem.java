/*
 * Wraps one NFCeItem, given to the constructor or replaced by build, and copies a
 * NaturezaReceitaPisCofins from the item's product onto its PIS and COFINS.
 */
package com.fenrevio.basementorservice.helpers.impl.nfce;

import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.ParamReceitaPisCofinsNatReceita;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

public class HelperNFCeItem implements AbstractHelper<NFCeItem> {

    private NFCeItem item;

    @Override
    public NFCeItem get() {
        return item;
    }

    public HelperNFCeItem(NFCeItem item) {
        this.item = item;
    }

    @Override
    public HelperNFCeItem build(NFCeItem data) {
        this.item = data;
        return this;
    }

    /**
     * Runs only when PIS, COFINS and both their incidences are present. Each product entry whose
     * CST incidence equals the PIS incidence overwrites the value on both PIS and COFINS, so with
     * two matching entries the later one stays. The COFINS incidence is null-checked but never
     * compared.
     */
    public void setNatReceitaPisCofins() {
        if (item != null
                && item.getPis() != null
                && item.getPis().getIncidenciaPisCofins() != null
                && item.getCofins() != null
                && item.getCofins().getIncidenciaPisCofins() != null) {
            for (ParamReceitaPisCofinsNatReceita p : item.getProduto().getNaturezasReceita()) {
                if (p.getParamReceitaPisCofinsCST().getIncidenciaPisCofins().equals(item.getPis().getIncidenciaPisCofins())) {
                    item.getPis().setNatReceitaPisCofins(p.getNaturezaReceitaPisCofins());
                    item.getCofins().setNatReceitaPisCofins(p.getNaturezaReceitaPisCofins());
                }
            }
        }
    }
}
