/*
 * Lists the people allowed to download the invoice XML, one entry per stored record in the same
 * order, copying only the CNPJ/CPF. getNfeAutDownloadXML() must be non-null; an empty list gives
 * an empty result.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.NFeAutDownloadXML;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertPessoasAutXML;

import java.util.ArrayList;
import java.util.List;

public class AuxConvertePessoasAutXml extends BaseNFeMethods implements InterfaceConvertPessoasAutXML {

    @Override
    public List<NFePessoaAutorizadaDownloadNFe> getAutXML(NotaFiscalPropria nf) {
        List toRet = new ArrayList<>();
        for (NFeAutDownloadXML p : nf.getNfeAutDownloadXML()) {
            NFePessoaAutorizadaDownloadNFe d = new NFePessoaAutorizadaDownloadNFe();
            d.setCnpjCpf(p.getCnpjCPF());
            toRet.add(d);
        }
        return toRet;
    }
}
