/*
 * Converts a domain Endereco and a phone string into the NFe address structure. Street, number,
 * complement and district pass through the inherited refina helpers, and the municipality, UF and
 * CEP are chosen by whether the city's UF sigla matches the foreign marker.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;

public class AuxConvertEndereco extends BaseNFeMethods {

    /**
     * Reads end.getCidade().getUf() without a null check, so the address, its city and its UF must
     * be present. The country code is set in both branches, but the CEP only for domestic
     * addresses.
     */
    protected NFeNotaFiscalPropria.NFeEndereco getTEndereco(Endereco end, String fone) {
        NFeNotaFiscalPropria.NFeEndereco te = new NFeNotaFiscalPropria.NFeEndereco();

        te.setLogradouro(refinaXML(end.getLogradouro()));
        te.setNumero(refinaXML(end.getNumero()));
        te.setComplemento(refinaXMLNull(end.getComplemento()));
        te.setBairro(refinaXML(end.getBairro()));
        // endereco no exterior: municipio e UF fixos, sem CEP
        if (end.getCidade().getUf().getSigla().equalsIgnoreCase(EnumConstUF.EX.getValue())) {
            te.setCodigoMunicipio(EnumConstUF.EX.getCodigoIbge());
            te.setCodigoUF(EnumConstUF.EX.getValue());
            te.setDescricaoMunicipio(EnumConstUF.EX.getDescricao());
        } else {
            // The municipality code combines the UF's IBGE code and the city's IBGE code with +.
            te.setCodigoMunicipio(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            te.setCodigoUF(end.getCidade().getUf().getSigla());
            te.setDescricaoMunicipio(refinaXML(end.getCidade().getDescricao()));
            te.setCep(refinaNull(end.getCep()));
        }
        te.setCodigoPais(refinaXMLNull(end.getCidade().getUf().getPais().getCodIbge()));
        te.setTelefone(refinaNull(fone));
        return te;
    }

}
