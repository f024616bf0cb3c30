/*
 * Registers or updates a customer's servers and lists them as DTOs. Both DTO methods first resolve
 * the customer code through ServiceClienteContSistemasCnpjImpl and throw a not-found exception
 * when that yields null, so an unknown customer never reaches the DAO lookup. registrarServidor
 * then matches the incoming DTO against the customer's stored servers, reuses or creates an
 * entity, copies the DTO fields and database configurations onto it, and persists it through the
 * inherited saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.servidorcliente;

import com.fenrevio.basementor.model.vo.ClienteContSistemasCnpj;
import com.fenrevio.basementor.model.vo.InformacoesTecnicasCliente;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.ServidorClienteConf;
import com.fenrevio.basementor.model.vo.ServidorClienteContSistCnpj;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoServidorClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.clientecontsistemas.ServiceClienteContSistemasCnpjImpl;
import com.fenrevio.basementorservice.service.impl.informacoestecnicascliente.ServiceInformacoesTecnicasClienteImpl;
import com.fenrevio.basementorservice.service.impl.tipobdversao.ServiceTipoBDVersaoImpl;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfTecServidor;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServidorClienteImpl extends ServiceGenericEntityImpl<ServidorCliente, Long, DaoServidorClienteImpl> {

    @Autowired
    ServiceClienteContSistemasCnpjImpl serviceClienteContSistemasCnpjImpl;
    @Autowired
    ServiceInformacoesTecnicasClienteImpl serviceInformacoesTecnicasCliente;
    @Autowired
    ServiceTipoBDVersaoImpl serviceTipoBDVersaoImpl;

    @Autowired
    public ServiceServidorClienteImpl(DaoServidorClienteImpl dao) {
        super(dao);
    }

    /**
     * Returns entities rather than DTOs and does not check that the customer exists, so an unknown
     * code just gives whatever the DAO returns for it.
     */
    public List<ServidorCliente> getByCodigoCliente(String codigoCliente) {
        return getDao().getByCodigoCliente(codigoCliente);
    }

    public List<DTOInfTecServidor> getServidores(String codigoCliente, Class<DTOInfTecServidor> aClass) {
        ClienteContSistemasCnpj cli = serviceClienteContSistemasCnpjImpl.getByCodigoCliente(codigoCliente);
        if (cli == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1931.001"));
        }
        List<ServidorCliente> serv = getDao().getByCodigoCliente(codigoCliente);
        return buildToDTO(serv, DTOInfTecServidor.class);
    }

    public DTOInfTecServidor registrarServidor(String codigoCliente, DTOInfTecServidor dto) {
        ClienteContSistemasCnpj cli = serviceClienteContSistemasCnpjImpl.getByCodigoCliente(codigoCliente);
        if (cli == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1931.001"));
        }
        List<ServidorCliente> servidores = getDao().getByCodigoCliente(codigoCliente);
        // Looked up before matching because a server created below is attached to this record; it
        // is fetched even when an existing server ends up matched.
        InformacoesTecnicasCliente in = serviceInformacoesTecnicasCliente.getOrCreate(cli);
        ServidorCliente servidor = null;
        //Se tiver identificador.
        Optional<ServidorCliente> found = servidores.stream().filter(i -> isEquals(i.getIdentificador(), dto.getIdentificador())).findFirst();
        // Matching runs in priority order: identifier, then IP, then name, and the first stored
        // server found at the earliest matching stage is used. If the identifier matches server A
        // while the IP matches server B, only A is updated.
        if (found.isPresent()) {
            servidor = found.get();
        }
        //Se tiver ip.
        if (servidor == null) {
            found = servidores.stream().filter(i -> isEquals(i.getIpServidor(), dto.getIpServidor())).findFirst();
            if (found.isPresent()) {
                servidor = found.get();
            }
        }
        //Se tiver nome.
        if (servidor == null) {
            found = servidores.stream().filter(i -> isEquals(i.getNomeServidor(), dto.getNomeServidor())).findFirst();
            if (found.isPresent()) {
                servidor = found.get();
            }
        }
        //se não encontrou cria um novo.
        if (servidor == null) {
            // Nothing matched, so a new server is linked to the technical-information record and,
            // through a new link entity pointing both ways, to the customer's CNPJ record; a
            // matched server keeps its existing links.
            servidor = new ServidorCliente();
            servidor.setInformacoesTecnicaCliente(in);
            ServidorClienteContSistCnpj cnpj = new ServidorClienteContSistCnpj();
            cnpj.setClienteContSistemasCnpj(cli);
            cnpj.setServidorCliente(servidor);
            servidor.getClientesCNPJ().add(cnpj);
        }
        // These fields are overwritten from the DTO on new and matched servers alike, so whatever
        // the DTO carries, null included, is passed to each setter.
        servidor.setDescricao(dto.getDescricao());
        servidor.setNomeServidor(dto.getNomeServidor());
        servidor.setIpServidor(dto.getIpServidor());
        servidor.setPortaServidorExternoHttp(dto.getPortaServidorExternoHttp());
        servidor.setPortaServidorExternoHttps(dto.getPortaServidorExternoHttps());
        servidor.setPortaServidorInternoHttps(dto.getPortaServidorInternoHttps());
        servidor.setPortaServidorInternoHttp(dto.getPortaServidorInternoHttp());
        servidor.setPortaBDServidor(dto.getPortaBDServidor());
        servidor.setSenhaBD(dto.getSenhaBD());
        servidor.setUsuarioBD(dto.getUsuarioBD());
        servidor.setMacAddress(dto.getMacAddress());
        // A null list leaves stored configurations as they are; a non-null list only adds or
        // updates entries, so stored configurations absent from the DTO are kept.
        if (dto.getConfiguracoes() != null) {
            for (DTOInfTecServidor.DTOInfTecServidorConf conf : dto.getConfiguracoes()) {
                // Entries match on the identifier of their database-version type. A new entry is
                // added to the list and gets its type in the same pass, so a later DTO entry with
                // that identifier overwrites it rather than adding a duplicate.
                Optional<ServidorClienteConf> f = servidor.getConfiguracoes().stream().filter(i -> isEquals(i.getTipoBDVersao().getIdentificador(), conf.getTipoBDVersaoIdentificador())).findFirst();
                ServidorClienteConf sc;
                if (f.isPresent()) {
                    sc = f.get();
                } else {
                    sc = new ServidorClienteConf();
                    servidor.getConfiguracoes().add(sc);
                }
                sc.setAliases(conf.getAliases());
                sc.setPathBD(conf.getPathBD());
                sc.setServidorCliente(servidor);
                sc.setTipoBDVersao(serviceTipoBDVersaoImpl.get(conf.getTipoBDVersaoIdentificador()));
            }
        }
        // The DTO is built from the instance saveOrUpdate returns, not from the one edited above.
        servidor = saveOrUpdate(servidor);
        return buildToDTO(servidor, DTOInfTecServidor.class);
    }
}
