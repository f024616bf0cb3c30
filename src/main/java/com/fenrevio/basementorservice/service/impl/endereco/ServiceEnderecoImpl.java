/*
 * Resolves Brazilian postal codes (CEP) to cities and street records for the address entity
 * service. Lookups can go to a local address database through UtilPesquisaEnderecoBD, to the city
 * service, or to an external address web service through UtilConsultaEnderecoWebService. Each
 * lookup helper is built fresh on every call from the injected collaborators. The three CEP
 * lookups share one Spring cache, and pesquisaOuConsultaCidade chains the sources, stopping at the
 * first one that returns a record.
 */
package com.fenrevio.basementorservice.service.impl.endereco;

import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementorenderecos.service.impl.logradouro.ServiceEnderecoLogradouroImpl;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.dao.impl.DaoEnderecoImpl;
import com.fenrevio.basementorservice.helpers.impl.endereco.HelperEndereco;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoessistema.HelperOpcoesSistema;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativa;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnderecoImpl extends ServiceGenericEntityImpl<Endereco, Long, DaoEnderecoImpl> {

    /**
     * These collaborators are passed on to the per-call lookup helpers below, and only
     * helperEndereco and serviceCidadeImpl are also used directly in this class.
     */
    final ServiceEnderecoLogradouroImpl serviceEnderecoLogradouroEnd;
    final ServiceCidadeImpl serviceCidadeImpl;
    final HelperEndereco helperEndereco;
    final ServiceUnidadeFederativa serviceUnidadeFederativa;
    final HelperOpcoesSistema helperOpcoesSistema;

    public ServiceEnderecoImpl(
            ServiceEnderecoLogradouroImpl serviceEnderecoLogradouroEnd, ServiceCidadeImpl serviceCidadeImpl,
            HelperEndereco helperEndereco, ServiceUnidadeFederativa serviceUnidadeFederativa,
            HelperOpcoesSistema helperOpcoesSistema, DaoEnderecoImpl genericDao) {
        super(genericDao);
        this.serviceEnderecoLogradouroEnd = serviceEnderecoLogradouroEnd;
        this.serviceCidadeImpl = serviceCidadeImpl;
        this.helperEndereco = helperEndereco;
        this.serviceUnidadeFederativa = serviceUnidadeFederativa;
        this.helperOpcoesSistema = helperOpcoesSistema;
    }

    /**
     * Results go to the shared cache name, with keys from the customKeyGenerator bean. A null
     * result is not stored, so a failed lookup is tried again on the next call. The current system
     * options from the shared data decide which web provider is queried.
     */
    @Cacheable(cacheNames = "buscaDadosEnderecoViaCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public Cidade getCidadeByCep(String cep) throws ExceptionBase {
        return new UtilConsultaEnderecoWebService(serviceCidadeImpl, serviceUnidadeFederativa, helperOpcoesSistema, getSharedData()).getCidadeByCep(cep, getSharedData().getOpcoesSistema());
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoViaCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public ImplLogradouro getLogroudroByCep(String cep, Empresa empresa) throws ExceptionBase {
        return new UtilConsultaEnderecoWebService(serviceCidadeImpl, serviceUnidadeFederativa, helperOpcoesSistema, getSharedData()).getLogradouroByCep(cep, empresa, getSharedData().getOpcoesSistema());
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoViaCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public ImplLogradouro getLogroudroByCepBDEnderecos(String cep) {
        return new UtilPesquisaEnderecoBD(serviceEnderecoLogradouroEnd, serviceCidadeImpl)
                .pesquisaEnderecoCep(cep);
    }

    /**
     * The order is the local CEP table, then the city service by main CEP and IBGE code, then the
     * web service. If both arguments are blank it returns null at once. With only codIbge, for
     * example cep null and codIbge set, it skips both CEP lookups and returns whatever
     * serviceCidadeImpl.getCidade yields, or null.
     */
    public Cidade pesquisaOuConsultaCidade(String cep, String codIbge, Empresa empresa) throws ExceptionBase {
        Cidade cid = null;
        if (!TMethods.isStrWithData(cep) && !TMethods.isStrWithData(codIbge)) {
            return null;
        }
        if (TMethods.isStrWithData(cep)) {
            ImplLogradouro imp = getLogroudroByCepBDEnderecos(cep);
            if (imp != null) {
                return imp.getCidade();
            }
        }

        cid = serviceCidadeImpl.getCidade(helperEndereco.getCepPrincipal(cep), codIbge);
        if (cid != null) {
            return cid;
        }

        if (!TMethods.isStrWithData(cep)) {
            return null;
        }
        ImplLogradouro imp = getLogroudroByCep(cep, empresa);
        if (imp != null) {
            return imp.getCidade();
        }
        return null;
    }

    /**
     * Queries stored addresses rather than the CEP tables, and may return several matches.
     */
    public List<Endereco> getByCep(String cep) {
        return getDao().findByCep(cep);
    }

}
