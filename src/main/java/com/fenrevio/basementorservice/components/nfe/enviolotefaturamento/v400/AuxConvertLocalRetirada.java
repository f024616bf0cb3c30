/*
 * Maps the note's pickup location to the NFe pickup block. The document goes through refina and
 * the address fields through the refinaXML helpers, and the method returns null when the note has
 * no pickup location.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertLocalRetirada;

public class AuxConvertLocalRetirada extends BaseNFeMethods implements InterfaceConvertLocalRetirada {

    @Override
    public NFeNotaFiscalPropria.NFeLocalRetirada getLocalRetirada(NotaFiscalPropria nf) {
        if (nf.getLocalRetiradaNFPropria() != null) {
            NFeNotaFiscalPropria.NFeLocalRetirada t = new NFeNotaFiscalPropria.NFeLocalRetirada();
            String cpfCnpj = refina(nf.getLocalRetiradaNFPropria().getCnpjEnderecoRetirada());
            t.setCnpjCpf(cpfCnpj);
            Endereco end = nf.getLocalRetiradaNFPropria().getEnderecoRetirada();
            t.setLogradouro(refinaXML(end.getLogradouro()));
            t.setNumero(refinaXML(end.getNumero()));
            // Only the complement goes through refinaXMLNull; the other text fields use refinaXML.
            t.setComplemento(refinaXMLNull(end.getComplemento()));
            t.setBairro(refinaXML(end.getBairro()));
            // The municipality code combines the UF's and the city's IBGE codes with +. The
            // address, city and UF must all be present, since none is null-checked.
            t.setCodigoMunicipio(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            t.setNomeMunicipio(refinaXML(end.getCidade().getDescricao()));
            t.setUf(end.getCidade().getUf().getSigla());
            return t;

        }
        return null;
    }

}
