/*
 * Fetches the product catalogue from the agronomic-prescription provider and pairs each remote
 * product with the local products whose sync code equals its id. This gives callers what they need
 * to reconcile the two catalogues. The public entry point reads the configuration and picks the v1
 * or v2 client by its version string. Both paths append to one shared result list in the
 * provider's order.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtos;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroProdutoRes;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.WebReceitaProdutos;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.model.DTOProduto;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produto.WebReceitaProdutosV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produto.model.DTOProdutoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtos.model.DTOIntegRepoProduto;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring manages this bean. The injected product service is its only state and is used for the
 * local lookups.
 */
@Component
public class CliWebReceitaProdutosImpl extends WebReceitaCliBase {

    @Autowired
    private ServiceProdutoImpl service;

    /**
     * Returns one entry per remote product, so an empty remote list gives an empty result. Any
     * version other than "v1" or "v2" fails with a validation error that names the
     * web-prescription config key.
     */
    public List<DTOIntegRepoProduto> sincronizarProdutos() throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        List<DTOIntegRepoProduto> ret = new LinkedList<>();

        switch (webConfig.getVersao()) {
            case "v1":
                sincronizarProdutosV1(webConfig, ret);
                break;
            case "v2":
                sincronizarProdutosV2(webConfig, ret);
                break;
            default:
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{
                        EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()
                });
        }
        return ret;
    }

    /**
     * Returns the raw v1 response with no local matching and ignores the configured version.
     */
    public DTOProduto sincronizarProdutosDTO(WebReceitaConfig config) throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaProdutos webService = new WebReceitaProdutos();
        return webService.getProdutos(config);
    }

    /**
     * Queries the local service once per remote product, so the number of lookups grows with the
     * catalogue.
     */
    private void sincronizarProdutosV1(WebReceitaConfig webConfig, List<DTOIntegRepoProduto> ret) throws ExceptionIO, ExceptionValidacaoDados {
        List<DTOProduto.Produto> dto = new WebReceitaProdutos().getProdutos(webConfig).getProduto();
        // Elements are read through the shared RecAgroProdutoRes view, which lets both versions
        // use the same field mapping.
        for (RecAgroProdutoRes produto : (List<RecAgroProdutoRes>) (List) dto) {
            // The numeric id is turned into text because sync codes are stored as strings; for
            // example, id 42 looks up code "42".
            List<Produto> prods = service.getByCodSincronizacao(String.valueOf(produto.getIdProduto()), EnumConstProvedorRecAgro.WEB_RECEITA);
            DTOIntegRepoProduto aux = new DTOIntegRepoProduto();
            DTOIntegRepoProduto.DTOProduto prod = new DTOIntegRepoProduto.DTOProduto();
            prod.setAtivo(produto.getAtivo());
            prod.setIdProduto(produto.getIdProduto());
            prod.setProduto(produto.getProduto());
            prod.setRegistroMapa(produto.getRegistroMapa());
            aux.setRecAgroProduto(prod);
            aux.setProdutos(prods);
            ret.add(aux);
        }
    }

    /**
     * Loads every local product that has a web-prescription sync code once, then matches in memory
     * instead of running one query per product.
     */
    private void sincronizarProdutosV2(WebReceitaConfig webConfig, List<DTOIntegRepoProduto> ret) throws ExceptionIO, ExceptionValidacaoDados {
        List<DTOProdutoV2> dto = new WebReceitaProdutosV2().getProdutos(webConfig);
        List<Produto> produtos = service.getAllCodSincronizacao(EnumConstProvedorRecAgro.WEB_RECEITA);
        for (RecAgroProdutoRes produto : (List<RecAgroProdutoRes>) (List) dto) {
            // A fresh list for each remote product: it stays empty when no local product carries
            // the id, and holds several products when sync codes repeat.
            List<Produto> temp = new ArrayList<>();
            for (Produto prod : produtos) {
                if (ToolMethods.isEquals(String.valueOf(produto.getIdProduto()), prod.getCodSincronizacao())) {
                    temp.add(prod);
                }
            }
            DTOIntegRepoProduto aux = new DTOIntegRepoProduto();
            DTOIntegRepoProduto.DTOProduto prod = new DTOIntegRepoProduto.DTOProduto();
            prod.setAtivo(produto.getAtivo());
            prod.setIdProduto(produto.getIdProduto());
            prod.setProduto(produto.getProduto());
            prod.setRegistroMapa(produto.getRegistroMapa());
            aux.setRecAgroProduto(prod);
            aux.setProdutos(temp);

            ret.add(aux);
        }
    }
}
