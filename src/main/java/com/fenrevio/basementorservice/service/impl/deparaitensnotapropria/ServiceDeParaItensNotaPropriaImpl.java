/*
 * Resolves the mapping record for a product code and client, going from most to least specific: an
 * exact match on code, client and ICMS CST, then a match on code and client only, and finally a
 * new record built from the product found by its auxiliary code. Fiscal models are picked through
 * ServiceModeloFiscalImpl.getFirst from the billing unit's person, state, registration flags,
 * company, operation nature and ICMS incidence. Collaborating services are fetched from Context on
 * each call instead of being injected.
 */
package com.fenrevio.basementorservice.service.impl.deparaitensnotapropria;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DeParaItensNotaPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.impl.DaoDeParaItensNotaPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaicms.ServiceIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDeParaItensNotaPropriaImpl extends ServiceGenericEntityImpl<DeParaItensNotaPropria, Long, DaoDeParaItensNotaPropriaImpl> {

    @Autowired
    public ServiceDeParaItensNotaPropriaImpl(DaoDeParaItensNotaPropriaImpl dao) {
        super(dao);
    }

    /**
     * Stored lookup narrowed by CST; the six-argument getDePara tries this first and returns any
     * hit directly.
     */
    public DeParaItensNotaPropria getDePara(String codigoProduto, Cliente cliente, String cstIcms) {
        return getDao().getDePara(codigoProduto, cliente, cstIcms);
    }

    /**
     * Broader stored lookup that ignores the CST, used as the second step when the exact lookup
     * finds nothing.
     */
    public DeParaItensNotaPropria getDePara(String codigoProduto, Cliente cliente) {
        return getDao().getDePara(codigoProduto, cliente);
    }

    /**
     * unid must carry a client and a person with address, city and complement, since the lookups
     * and getFirst dereference them unchecked; the result may be a record that was never saved.
     */
    public DeParaItensNotaPropria getDePara(String codigoProduto, String descricao, UnidadeFatCliente unid, String cstIcms, NaturezaOperacao nat, Empresa emp) {
        ServiceModeloFiscalImpl serviceMod = Context.get(ServiceModeloFiscalImpl.class);
        ServiceProdutoImpl serviceProd = Context.get(ServiceProdutoImpl.class);
        ServiceIncidenciaIcmsImpl serviceInc = Context.get(ServiceIncidenciaIcmsImpl.class);
        ServiceProdutoImpl serviceProduto = Context.get(ServiceProdutoImpl.class);

        DeParaItensNotaPropria depara = getDePara(codigoProduto, unid.getCliente(), cstIcms);
        if (depara != null) {
            return depara;
        }

        // The incidence is resolved once and reused both for the comparison with the stored model
        // and as a getFirst filter.
        IncidenciaIcms inc = serviceInc.findByCodigo(cstIcms);

        depara = getDePara(codigoProduto, unid.getCliente());
        if (depara != null) {
            // When the stored fiscal model's ICMS incidence matches the incidence of cstIcms per
            // isEquals, the CST is stamped and the mapping persisted, so later calls hit the exact lookup.
            if (ToolMethods.isEquals(depara.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms(), inc)) {
                depara.setCstIcms(cstIcms);
                return saveOrUpdate(depara);
            }
            // Incidence differs, so a fiscal model matching the new incidence is searched for the
            // mapped product.
            ModeloFiscal mod = serviceMod.getFirst(depara.getProduto(), unid.getCategoriaPessoa(), unid.getPessoa().getEndereco().getCidade().getUf(), nat,
                    unid.getPessoa().getComplemento().getCnpj(), unid.getPessoa().getComplemento().getContribuinteEstado(),
                    unid.getPessoa().getComplemento().getHabilitarSuframa(), emp, inc);
            // With no suitable model the stored mapping is returned as is, keeping its original
            // CST and model.
            if (mod == null) {
                return depara;
            }
            // A copy carrying the new CST, nature and model is returned unsaved, leaving the
            // stored mapping for the other CST unchanged.
            DeParaItensNotaPropria novo = new DeParaItensNotaPropria();
            novo.setCliente(depara.getCliente());
            novo.setCodigo(depara.getCodigo());
            novo.setCstIcms(cstIcms);
            novo.setDescricao(depara.getDescricao());
            novo.setNaturezaOperacao(nat);
            novo.setProduto(depara.getProduto());
            novo.setModeloFiscal(mod);
            return novo;
        }

        // No mapping exists for this code and client, so one is built from the caller's code and
        // description and not persisted here.
        DeParaItensNotaPropria novo = new DeParaItensNotaPropria();
        novo.setCliente(unid.getCliente());
        novo.setCodigo(codigoProduto);
        novo.setCstIcms(cstIcms);
        novo.setDescricao(descricao);
        novo.setNaturezaOperacao(nat);

        Produto prod = serviceProd.getByCodigoAuxiliar(codigoProduto);
        novo.setProduto(prod);
        // When no product has this auxiliary code the record keeps a null product and no fiscal
        // model.
        if (prod != null) {
            ModeloFiscal mod = serviceMod.getFirst(prod, unid.getCategoriaPessoa(), unid.getPessoa().getEndereco().getCidade().getUf(), nat,
                    unid.getPessoa().getComplemento().getCnpj(), unid.getPessoa().getComplemento().getContribuinteEstado(),
                    unid.getPessoa().getComplemento().getHabilitarSuframa(), emp, inc);
            novo.setModeloFiscal(mod);
        }
        return novo;
    }

}
