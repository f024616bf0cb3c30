/*
 * Holds one NFC-e options object between build and get, and creates new options for a company with
 * the registration date set to now. The CSC code, CSC identifier and base URL fields of those new
 * options are set to empty strings rather than left as the constructor sets them.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesnfce;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesNFCe implements AbstractHelper<NFCeOpcoes> {

    private NFCeOpcoes opcoes;

    @Override
    public HelperOpcoesNFCe build(NFCeOpcoes opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public NFCeOpcoes get() {
        return opcoes;
    }

    /**
     * Each call returns a new object, so callers can change it without affecting the stored
     * options.
     */
    public NFCeOpcoes getOpcoesDefault(Empresa empresa) {

        NFCeOpcoes opcoesDefault = new NFCeOpcoes();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        opcoesDefault.setCodigoCSCContrib("");
        opcoesDefault.setIdentificadorCSCContrib("");
        opcoesDefault.setUrlBaseSefaz("");

        return opcoesDefault;
    }

}
