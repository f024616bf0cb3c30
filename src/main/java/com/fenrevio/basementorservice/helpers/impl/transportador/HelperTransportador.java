/*
 * Wraps one Transportador set by build and answers whether it serves a given UF through its
 * registered praças. build stores the object in the data field and returns the same helper, so
 * calls chain as build(t).verificarAtendimentoPraca(uf). get and verificarAtendimentoPraca read
 * that field, so build must run first.
 */
package com.fenrevio.basementorservice.helpers.impl.transportador;

import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.TransportadorPraca;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperTransportador implements AbstractHelper<Transportador> {

    Transportador data;

    @Override
    public Transportador get() {
        return data;
    }

    @Override
    public HelperTransportador build(Transportador data) {
        this.data = data;
        return this;
    }

    /**
     * Sem pracas cadastradas o transportador atende qualquer UF.
     */
    public Boolean verificarAtendimentoPraca(UnidadeFederativa uf) {
        // When praças are present, the loop returns true at the first praça whose UF matches
        // according to TMethods.isEquals, and returns false only after every praça has been
        // checked.
        if (TMethods.isWithData(data.getPraca())) {
            for (TransportadorPraca tp : data.getPraca()) {
                if (TMethods.isEquals(tp.getUf(), uf)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
