/*
 * Service for TabelaPrecoBaseProduto rows, the per-product prices of a base price table. Most
 * methods forward straight to DaoTabelaPrecoBaseProdutoImpl. salvarAtualizarProd saves a batch of
 * rows and then copies each saved row's price fields onto the rows the DAO reports as similar for
 * the same product and table. forcarDtAtualizacaoProdAlterados runs in its own transaction and is
 * the method ServiceTabelaPrecoBaseImpl schedules after commit.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTabelaPrecoBaseProduto;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceTabelaPrecoBaseProdutoImpl
        extends ServiceGenericEntityImpl<TabelaPrecoBaseProduto, Long, DaoTabelaPrecoBaseProdutoImpl>
        implements ServiceTabelaPrecoBaseProduto {

    @Autowired
    public ServiceTabelaPrecoBaseProdutoImpl(DaoTabelaPrecoBaseProdutoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public Map<String, Object> getDadosPrecoProdEngProd(Long idProduto, Date dataConsulta) {
        return getGenericDao().getDadosPrecoProdEngProd(idProduto, dataConsulta);
    }

    @Override
    public TabelaPrecoBaseProduto getTabelaPrecoBaseProdAtivo(TabelaPrecoBase tabBase, Produto produto) {
        return getGenericDao().getTabelaPrecoBaseProdAtivo(tabBase, produto);
    }

    @Override
    public List<TabelaPrecoBaseProduto> getProdutosTabelaPreco(String text, TabelaPrecoBase tabela, Empresa empresa, EnumConstantsMentorSimNao usarIdentificador) {
        // Search text longer than 115 characters returns an empty list without querying. Null text
        // throws NullPointerException on length().
        if(text.length() > 115) return new LinkedList<>();
        return getGenericDao().getProdutosTabelaPreco(text, tabela, empresa, usarIdentificador);
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabBase, Produto produto) {
        return getGenericDao().getTabelaPrecoBaseProd(tabBase, produto);
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProdTabVinc(TabelaPrecoBase tabBase, Produto produto) {
        return getGenericDao().getTabelaPrecoBaseProdTabVinc(tabBase, produto);
    }

    public List<Produto> getProdutosCriadosAltVincTab(Date lastSinc, Long idTabPrecos) {
        return getDao().getProdutosCriadosAltVincTab(lastSinc, idTabPrecos);
    }

    /**
     * Every input row is saved and flushed before any similar-row lookup runs, and temp keeps the
     * objects saveOrUpdateFlush returns, not the inputs.
     */
    public void salvarAtualizarProd(List<TabelaPrecoBaseProduto> produtos) {
        List<TabelaPrecoBaseProduto> temp = new LinkedList<>();//Lista temporaria para guardar os produtos atualizados
        for (TabelaPrecoBaseProduto t : produtos) {
            temp.add(saveOrUpdateFlush(t));//Salva ou atualiza os produtos atualizados
        }
        for (TabelaPrecoBaseProduto tab : temp) {//Laço por cada produto atualizado
            List<TabelaPrecoBaseProduto> aux = getTabPrecoProdSimPrecosIguais(tab.getProduto(), tab.getTabelaPrecoBase());
            //Busca todos os produtos similares na TabelaPrecoBaseProduto a partir do produto atualizado atual
            for (TabelaPrecoBaseProduto si : aux) {//Laço por cada produto similar atualizado
                // contains relies on TabelaPrecoBaseProduto.equals, so a similar row that matches
                // a saved result or an input is skipped and is never overwritten by another
                // input's values. A similar row outside both lists is updated once per input that
                // reports it. For example, if inputs A and B both list row C, C first gets A's
                // values and then B's, and B's are what stay.
                if (!temp.contains(si) && !produtos.contains(si)) {//Se os produtos similares não estão na lista de produtos atualizados e nem na lista de produtos para atualizar
                    // Eleven price and commission fields are copied here, including the minimum
                    // and maximum commission; product, table and ativo are left as they were.
                    si.setMargemLucro(tab.getMargemLucro());//Atualiza os dados do produto -> Começa daqui
                    si.setPercComissaoPadrao(tab.getPercComissaoPadrao());
                    si.setPercMaximo(tab.getPercMaximo());
                    si.setPercMaximoComissao(tab.getPercMaximoComissao());
                    si.setPercMinimo(tab.getPercMinimo());
                    si.setPercMinimoComissao(tab.getPercMinimoComissao());
                    si.setValorCusto(tab.getValorCusto());
                    si.setValorMaximo(tab.getValorMaximo());
                    si.setValorMinimo(tab.getValorMinimo());
                    si.setValorVenda(tab.getValorVenda());
                    si.setPercentualDescTrib(tab.getPercentualDescTrib());
                    saveOrUpdateFlush(si);//Salva alterações dos produtos similares
                }
            }
        }
    }

    public List<TabelaPrecoBaseProduto> getTabPrecoProdSimPrecosIguais(Produto produto, TabelaPrecoBase tabelaPrecoBase) {
        return getDao().getTabPrecoProdSimPrecosIguais(produto, tabelaPrecoBase);
    }

    public List<TabelaPrecoBaseProduto> getTabPrecoBaseProdsAtivos(Produto produto) {
        return getDao().getTabPrecoBaseProdsAtivos(produto);
    }

    public List<TabelaPrecoBaseProduto> getProdutosCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        return getDao().getProdutosCriadosAltVincTab(lastSinc, tabBase, firstRes, maxRegs);
    }

    public List<TabelaPrecoBaseProduto> getItensCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tab, Integer firstRes, Integer maxRes) {
        return getDao().getItensCriadosAltVincTab(lastSinc, tab, firstRes, maxRes);
    }

    public boolean forcarDataAtualizacaoProdutos(TabelaPrecoBase tabela) {
        return getDao().forcarDataAtualizacaoProdutos(tabela);
    }

    /**
     * REQUIRES_NEW suspends any running transaction and commits this update on its own. The
     * annotation applies only when the call goes through the Spring proxy, as it does from
     * ServiceTabelaPrecoBaseImpl's injected field.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean forcarDtAtualizacaoProdAlterados(TabelaPrecoBase tabela) {
        return getDao().forcarDtAtualizacaoProdAlterados(tabela);
    }

    /**
     * Returns null without a DAO call when no table is given. Otherwise the row comes from the
     * linked-table query for this table and product.
     */
    public TabelaPrecoBaseProduto getPrecosBasePrincipal(TabelaPrecoBase tabelaBase, Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Empresa empresa) {
        if (tabelaBase == null) {
            return null;
        }
        return getDao().getTabelaPrecoBaseProdTabVinc(tabelaBase, produto);
    }

    /**
     * Paging is decided by the Pageable passed on to the DAO; this method does no paging of its
     * own.
     */
    public List<Produto> findProdutosByCategoria(String search, Long categoria, Pageable page) {
        return getGenericDao().findProdutosByCategoria(search, categoria, page);
    }

    public TabelaPrecoBaseProduto getTabBaseUsoInterno(Produto produto, Date data, Moeda moeda, Empresa empresa) {
        return getGenericDao().getTabBaseUsoInterno(produto, data, moeda, empresa);
    }
}
