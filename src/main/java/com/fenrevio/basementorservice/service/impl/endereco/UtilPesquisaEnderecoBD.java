/*
 * Looks up a CEP in the local address database and builds an ImplLogradouro from the stored
 * street, district and city. When no street matches, it falls back to a city registered for the
 * CEP and returns a record that holds only the CEP and the city.
 */
package com.fenrevio.basementorservice.service.impl.endereco;

import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorenderecos.model.LogradouroEnd;
import com.fenrevio.basementorenderecos.service.impl.logradouro.ServiceEnderecoLogradouroImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

class UtilPesquisaEnderecoBD {

    final ServiceEnderecoLogradouroImpl serviceEnderecoLogradouroEnd;
    final ServiceCidadeImpl serviceCidadeImpl;

    public UtilPesquisaEnderecoBD(ServiceEnderecoLogradouroImpl serviceEnderecoLogradouroEnd, ServiceCidadeImpl serviceCidadeImpl) {
        this.serviceEnderecoLogradouroEnd = serviceEnderecoLogradouroEnd;
        this.serviceCidadeImpl = serviceCidadeImpl;
    }

    public ImplLogradouro pesquisaEnderecoCep(String cep) {
        // The CEP goes through ToolString.refina before both queries, so the fallback record
        // stores this refined value.
        cep = ToolString.refina(cep);
        LogradouroEnd l = serviceEnderecoLogradouroEnd.getByCep(cep);
        if (l != null) {
            Cidade c = null;
            // the city is only reachable through the bairro
            if (l.getBairro() != null) {
                // The lookup key is built from the state's IBGE code followed by the city's own
                // code.
                c = serviceCidadeImpl.getByCodigoIBGECompleto(l.getBairro().getCidade().getUnidadeFederativa().getCodigoIBGE() + l.getBairro().getCidade().getCodIBGE());
            }
            ImplLogradouro log = new ImplLogradouro();
            if ((l.getBairro() != null) && (l.getBairro().getDescricao() != null)) {
                log.setBairro(l.getBairro().getDescricao().toUpperCase());
            }
            log.setCep(l.getCep());
            // With no bairro the city stays null, yet the record is still returned.
            log.setCidade(c);
            if (l.getDescricao() != null) {
                log.setLogradouro(l.getDescricao().toUpperCase());
            }
            return log;
        }
        Cidade c = serviceCidadeImpl.getByCep(cep);
        if (c != null) {
            ImplLogradouro log = new ImplLogradouro();
            log.setCep(cep);
            log.setCidade(c);
            return log;
        }
        return null;
    }
}
