/*
 * Fills the technical-responsible group from the constants in ConstantsNFeResponsavelTecnico:
 * document, contact name, e-mail and phone. The invoice argument is not read, so every invoice
 * gets the same values.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoRespTecnico;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertResponsavelTecnico;

public class AuxConverteResponsavelTecnico extends BaseNFeMethods implements InterfaceConvertResponsavelTecnico {

    @Override
    public NFeNotaInfoRespTecnico getInfRespTec(NotaFiscalPropria nf) {

        NFeNotaInfoRespTecnico t = new NFeNotaInfoRespTecnico();
        t.setCnpj(ConstantsNFeResponsavelTecnico.CNPJ);
        t.setContatoNome(ConstantsNFeResponsavelTecnico.CONTATO);
        t.setEmail(ConstantsNFeResponsavelTecnico.EMAIL);
        t.setTelefone(ConstantsNFeResponsavelTecnico.TELEFONE);
        return t;
    }
}
