/*
 * Maps the invoice's commercial intermediary into its output group, copying the intermediary
 * identifier and the CNPJ. It returns null when the invoice has none, so the group is left out.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertTipoIntComercial;

public class AuxConverteTipoIntComercial extends BaseNFeMethods implements InterfaceConvertTipoIntComercial {

    @Override
    public NFeNotaFiscalPropria.NFIntermediadorComercial getIntermediadorComercial(NotaFiscalPropria nf) {
        if (nf.getIntermediadorComercial() == null) {
            return null;
        }

        NFeNotaFiscalPropria.NFIntermediadorComercial ic = new NFeNotaFiscalPropria.NFIntermediadorComercial();
        ic.setIdentificadorIntermediador(nf.getIntermediadorComercial().getIdentificacaoIntermediador());
        // The CNPJ is read through the intermediary's pessoa and complemento, so both must be set
        // whenever an intermediary exists.
        ic.setCnpj(nf.getIntermediadorComercial().getPessoa().getComplemento().getCnpj());
        return ic;
    }
}
