/*
 * Looks up a client's technical information by client code or by contract, creating it when
 * neither exists. It also turns the stored server records into a configuration DTO that lists, for
 * each server, an external and an internal access entry. The lookups are delegated to
 * DaoInformacoesTecnicasClienteImpl through the inherited getDao.
 */
package com.fenrevio.basementorservice.service.impl.informacoestecnicascliente;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.ClienteContSistemasCnpj;
import com.fenrevio.basementor.model.vo.InformacoesTecnicasCliente;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.impl.DaoInformacoesTecnicasClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.DTOInfConfigTecnicasCliente;

import org.springframework.stereotype.Service;

@Service
public class ServiceInformacoesTecnicasClienteImpl extends ServiceGenericEntityImpl<InformacoesTecnicasCliente, Long, DaoInformacoesTecnicasClienteImpl> {

    public ServiceInformacoesTecnicasClienteImpl(DaoInformacoesTecnicasClienteImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns null when the client code is unknown. Otherwise it maps the entity with buildToDTO
     * and then rebuilds the server list by hand, giving each server one or two access
     * configurations. The clazz argument is not used; the target class is fixed.
     */
    public DTOInfConfigTecnicasCliente getConfiguracao(String codigoCliente, Class<DTOInfConfigTecnicasCliente> clazz) {
        InformacoesTecnicasCliente inf = this.getByCodigoCliente(codigoCliente);
        if (inf == null) {
            return null;
        }
        DTOInfConfigTecnicasCliente r = this.buildToDTO(inf, DTOInfConfigTecnicasCliente.class);
        // Drops any server entries that buildToDTO placed in the list, so that it holds only the
        // entries built below.
        r.getServidorCliente().clear();
        for (ServidorCliente s : inf.getServidorCliente()) {
            DTOInfConfigTecnicasCliente.ServidorCliente s1 = new DTOInfConfigTecnicasCliente.ServidorCliente();
            s1.setDescricao(s.getDescricao());
            s1.setObservacao(s.getObservacao());
            r.getServidorCliente().add(s1);
            // A blank description falls back to the observation. This runs before the
            // configurations below because their labels are built from the description.
            if (!TMethods.isStrWithData(s1.getDescricao())) {
                s1.setDescricao(s1.getObservacao());
            }
            if (!TMethods.isStrWithData(s1.getDescricao())) {
                s1.setDescricao(s1.getObservacao());
            }
            // The external entry is added only when an external IP is filled in, and it always
            // comes before the internal one.
            if (TMethods.isStrWithData(s.getIpServidorExterno())) {
                DTOInfConfigTecnicasCliente.ServidorClienteConf c1 = new DTOInfConfigTecnicasCliente.ServidorClienteConf();
                c1.setDescricao("Externo " + s1.getDescricao());
                c1.setEndereco(s.getIpServidorExterno());
                c1.setPorta(s.getPortaServidorExternoHttp());
                c1.setIdentificador(s.getIdentificador());
                s1.getConfiguracoes().add(c1);
            }
            // Every server gets an internal entry, addressed by server name unless the flag asks
            // for the server IP.
            DTOInfConfigTecnicasCliente.ServidorClienteConf c2 = new DTOInfConfigTecnicasCliente.ServidorClienteConf();
            c2.setDescricao("Interno " + s1.getDescricao());
            c2.setIdentificador(s.getIdentificador());
            c2.setEndereco(s.getNomeServidor());
            if (TMethods.isAffirmative(s.getUsarIPServidorAcesso())) {
                c2.setEndereco(s.getIpServidor());
            }
            c2.setPorta(s.getPortaServidorInternoHttp());
            s1.getConfiguracoes().add(c2);
        }
        return r;
    }


    public InformacoesTecnicasCliente getByCodigoCliente(String codigoCliente) {
        return this.getDao().getByCodigoCliente(codigoCliente);
    }

    public InformacoesTecnicasCliente getByClienteContSistemas(ClienteContSistemas clienteContSistemas) {
        return this.getDao().getByClienteContSistemas(clienteContSistemas);
    }

    /**
     * Tries the CNPJ record's chave as the client code, then the contract. If both lookups miss,
     * it saves a new record linked to the contract and returns the persisted instance from
     * saveOrUpdate.
     */
    public InformacoesTecnicasCliente getOrCreate(ClienteContSistemasCnpj cli) {
        InformacoesTecnicasCliente in = this.getByCodigoCliente(cli.getChave());
        if (in == null) {
            in = this.getByClienteContSistemas(cli.getClienteContSistemas());
        }
        if (in == null) {
            in = new InformacoesTecnicasCliente();
            in.setClienteContSistemas(cli.getClienteContSistemas());
            in.setDescricao("criado automaticamente");
            in = this.saveOrUpdate(in);
        }
        return in;
    }

    public VersaoMentor getVersaoAtual(ClienteContSistemas clienteContSistemas) {
        return this.getDao().getVersaoAtual(clienteContSistemas);
    }

}
