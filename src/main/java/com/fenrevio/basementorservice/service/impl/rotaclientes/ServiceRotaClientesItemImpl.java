/*
 * Spring service for RotaClientesItem entities that also builds a flat DTORotaClientesItem view of
 * a UnidadeFatCliente. The unit is loaded through the constructor-injected
 * ServiceUnidadeFatClienteImpl. Its identifier, its Cliente's identifier and names, and its own
 * Pessoa's nome fantasia and address are copied into the DTO. The DTO is only returned, and
 * nothing is persisted.
 */
package com.fenrevio.basementorservice.service.impl.rotaclientes;

import com.fenrevio.basementor.model.vo.RotaClientesItem;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.impl.DaoRotaClientesItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.touchvomodel.vo.rotaclientes.web.DTORotaClientes;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRotaClientesItemImpl extends ServiceGenericEntityImpl<RotaClientesItem, Long, DaoRotaClientesItemImpl> {

    ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;

    @Autowired
    public ServiceRotaClientesItemImpl(DaoRotaClientesItemImpl genericDao, ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl) {
        super(genericDao);
        this.serviceUnidadeFatClienteImpl = serviceUnidadeFatClienteImpl;
    }

    /**
     * The id is a UnidadeFatCliente id, not a RotaClientesItem id. It is passed straight to
     * ServiceUnidadeFatClienteImpl.get.
     */
    public DTORotaClientes.DTORotaClientesItem getUnidadeFatClienteDTO(Long id){
        UnidadeFatCliente uFC = this.serviceUnidadeFatClienteImpl.get(id);
        DTORotaClientes.DTORotaClientesItem dto = new DTORotaClientes.DTORotaClientesItem();
        dto.setUnidadeFatClienteIdentificador(uFC.getIdentificador());
        // The client identifier and names stay unset in the DTO when the unit has no Cliente.
        if (!isNull(uFC.getCliente())) {
            dto.setClienteIdentificador(uFC.getCliente().getIdentificador());
            dto.setNomeCliente(uFC.getCliente().getPessoa().getNome());
            dto.setNomeFantasiaCliente(uFC.getCliente().getPessoa().getNomeFantasia());
        }
        // Address fields are filled only when the unit has both a Pessoa and an Endereco. A unit
        // with a Pessoa but no Endereco still gets its nome fantasia, and one with no Pessoa
        // leaves all the unit-specific fields unset.
        if (!isNull(uFC.getPessoa())) {
            dto.setNomeFantasiaUnidFatCliente(uFC.getPessoa().getNomeFantasia());
            if (!isNull(uFC.getPessoa().getEndereco())) {
                dto.setLogradouroUnidFatCliente(uFC.getPessoa().getEndereco().getLogradouro());
                dto.setBairroUnidFatCliente(uFC.getPessoa().getEndereco().getBairro());
                // The city description and the Uf sigla are read through the Endereco's Cidade,
                // one step deeper than the logradouro and bairro.
                dto.setCidadeUnidFatCliente(uFC.getPessoa().getEndereco().getCidade().getDescricao());
                dto.setSiglaUfUnidFatCliente(uFC.getPessoa().getEndereco().getCidade().getUf().getSigla());
            }
        }
        return dto;
    }

}
