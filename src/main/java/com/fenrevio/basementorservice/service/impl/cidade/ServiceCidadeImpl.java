/*
 * Looks up Cidade entities by IBGE code, CEP or federative unit through the city DAO, and passes
 * code and CEP inputs through ToolString.onlyNumbers before querying. The single-result lookups
 * share the buscaDadosEnderecoCep cache with a custom key generator. Null results are never
 * cached, so a miss is queried again on the next call. getCidade tries the IBGE code first and
 * falls back to the CEP.
 */
package com.fenrevio.basementorservice.service.impl.cidade;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoCidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCidade;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.cidade.web.DTOCidade;

import java.util.LinkedList;
import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceCidadeImpl extends ServiceGenericEntityImpl<Cidade, Long, DaoCidadeImpl> implements ServiceCidade {

    public ServiceCidadeImpl(DaoCidadeImpl genericDao) {
        super(genericDao);
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public Cidade getByCodigoIBGE(String ibge) {
        // There is no blank check here, unlike getByCodigoIBGECompleto, so the normalized value
        // goes to the DAO as it is.
        ibge = ToolString.onlyNumbers(ibge);
        return getGenericDao().getByCodigoIBGE(ibge);
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public Cidade getByCodigoIBGECompleto(String ibge) {
        // Blank or null input returns null without calling the DAO, and the unless condition keeps
        // that null out of the cache.
        if (!ToolMethods.isStrWithData(ibge)) {
            return null;
        }
        ibge = ToolString.onlyNumbers(ibge);
        return getGenericDao().getByCodigoIBGECompleto(ibge);
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public Cidade getByCep(String cep) {
        cep = ToolString.onlyNumbers(cep);
        return getGenericDao().getByCep(cep);
    }

    public List<Cidade> getCidadeByUnidadeFederativa(Long idUnidadeFederativa) {
        return getGenericDao().getCidadeByUnidadeFederativa(idUnidadeFederativa);
    }

    public List<DTOCidade> getCidadeByUnidadeFederativaDTO(Long idUnidadeFederativa) {
        return buildToDTOGeneric(getGenericDao().getCidadeByUnidadeFederativa(idUnidadeFederativa), DTOCidade.class);
    }

    @Cacheable(cacheNames = "buscaDadosEnderecoCep", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public Cidade getCidade(String cep, String codIbge) {
        // Example: a blank codIbge goes straight to the CEP lookup, and a codIbge with no match
        // also falls back to the CEP. These are self-calls, so under Spring's default proxy-based
        // caching they skip the inner methods' caches; only getCidade's own non-null result is
        // stored.
        Cidade cid = null;
        if (TMethods.isStrWithData(codIbge)) {
            cid = getByCodigoIBGECompleto(codIbge);
        }
        if (cid == null) {
            cid = getByCep(cep);
        }
        return cid;
    }

    /**
     * A null unit returns an empty LinkedList without a query. Otherwise it calls the id-based
     * overload with the unit's identifier.
     */
    public List getCidadeByUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        if (unidadeFederativa == null) {
            return new LinkedList<>();
        } else {
            return getCidadeByUnidadeFederativa(unidadeFederativa.getIdentificador());
        }

    }
}
