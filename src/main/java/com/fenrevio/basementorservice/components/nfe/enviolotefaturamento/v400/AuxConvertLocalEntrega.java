/*
 * Maps the note's delivery location to the NFe delivery block. The CPF/CNPJ goes through refina
 * and the address fields come from its Endereco. Returns null when the note has no delivery
 * location.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertLocalEntrega;

public class AuxConvertLocalEntrega extends BaseNFeMethods implements InterfaceConvertLocalEntrega {

    @Override
    public NFeNotaFiscalPropria.NFeEnderecoEntrega getEnderecoEntrega(NotaFiscalPropria nf) {
        if (nf.getLocalEntregaNFPropria() == null) {
            return null;
        }
        NFeNotaFiscalPropria.NFeEnderecoEntrega t = new NFeNotaFiscalPropria.NFeEnderecoEntrega();
        String cpfCnpj = refina(nf.getLocalEntregaNFPropria().getCnpjEnderecoEntrega());
        t.setCnpjCpf(cpfCnpj);
        // The address, its city and its UF are read without null checks, so a delivery location
        // must carry a full address. Unlike the general address mapping, there is no foreign case,
        // and no CEP, country or phone is set.
        Endereco end = nf.getLocalEntregaNFPropria().getEnderecoEntrega();
        t.setLogradouro(refinaXML(end.getLogradouro()));
        t.setNumero(refinaXML(end.getNumero()));
        t.setComplemento(refinaXMLNull(end.getComplemento()));
        t.setBairro(refinaXML(end.getBairro()));
        t.setCodigoMunicipio(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
        t.setNomeMunicipio(refinaXML(end.getCidade().getDescricao()));
        t.setUf(end.getCidade().getUf().getSigla());
        return t;
    }

}
