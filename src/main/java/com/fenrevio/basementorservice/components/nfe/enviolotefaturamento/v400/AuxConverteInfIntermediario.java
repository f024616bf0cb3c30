/*
 * Produces the commercial intermediary group of an invoice only when its intermediary type code
 * maps to PLATAFORMA_TERCEIROS. In that case it fills the intermediary's CNPJ, passed through
 * onlyNumbers, and its identifier; any other code returns null.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfIntermediario;

public class AuxConverteInfIntermediario extends BaseNFeMethods implements InterfaceConvertInfIntermediario {

    @Override
    public NFeNotaFiscalPropria.NFIntermediadorComercial getIntermediadorComercial(NotaFiscalPropria nf) {
        // Any other code, including one with no matching enum constant, gives null, so callers
        // must handle a null result.
        if(!isEquals(
           EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()),
           EnumConstNFeIndIntermediador.PLATAFORMA_TERCEIROS)
        ) {
            return null;
        }
        NFeNotaFiscalPropria.NFIntermediadorComercial inf = new NFeNotaFiscalPropria.NFIntermediadorComercial();
        // When the type is a third-party platform, the invoice must carry an intermediary with a
        // person and complement, or this chain throws NullPointerException.
        inf.setCnpj(onlyNumbers(nf.getIntermediadorComercial().getPessoa().getComplemento().getCnpj()));
        inf.setIdentificadorIntermediador(nf.getIntermediadorComercial().getIdentificacaoIntermediador());
        return inf;
    }
}
