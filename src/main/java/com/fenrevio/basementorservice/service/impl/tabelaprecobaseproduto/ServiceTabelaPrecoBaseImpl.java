/*
 * Service for base price tables whose query methods mostly forward to DaoTabelaPrecoBaseImpl,
 * while vincularPreTabPreco copies a pre price table's product prices into a real table. That
 * method reads and writes TabelaPrecoBaseProduto rows through ServiceTabelaPrecoBaseProdutoImpl,
 * records the link on the pre table and saves it through ServicePreTabelaPrecoBaseImpl, and then
 * calls afterSaveEntity. afterSaveEntity registers an after-commit callback, so it must run while
 * Spring transaction synchronization is active; once the transaction commits, the callback asks
 * the product service to refresh update dates for the table's changed products.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.model.impl.ProdutoPrecos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBase;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.helpers.impl.pretabelaprecos.HelperPreTabelaPrecos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pretabelaprecobase.ServicePreTabelaPrecoBaseImpl;
import com.fenrevio.touchvomodel.vo.tabelaprecobaseproduto.DTOTabelaPrecoBaseProdutoRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class ServiceTabelaPrecoBaseImpl
        extends ServiceGenericEntityImpl<TabelaPrecoBase, Long, DaoTabelaPrecoBaseImpl> {

    /**
     * Used both to find and save product price rows in vincularPreTabPreco and for the
     * after-commit date refresh.
     */
    @Autowired
    ServiceTabelaPrecoBaseProdutoImpl serviceTabPrecoProd;

    /**
     * Saves the pre price table once its link to the target table is recorded.
     */
    @Autowired
    ServicePreTabelaPrecoBaseImpl servicePreTab;

    public ServiceTabelaPrecoBaseImpl(DaoTabelaPrecoBaseImpl repository) {
        super(repository);
    }

    public HashMap findDataUltimaGeracaoArquivoXML() {
        return getGenericDao().findDataUltimaGeracaoArquivoXML();
    }

    public void insertDataUltimaGeracaoArquivoXML(String idNatureza, String idCentroEstoque, String idTabelaBase) {
        getGenericDao().insertDataUltimaGeracaoArquivoXML(idNatureza, idCentroEstoque, idTabelaBase);
    }

    public List<ProdutoPrecos> getProdutosPrecosCodBarras(TabelaPrecoBase tabPrecoBase) {
        return getGenericDao().getProdutosPrecosTabCodBarras(tabPrecoBase);
    }

    public List<ProdutoPrecos> getProdutosVendaFracionados(TabelaPrecoBase tabPrecoBase) {
        return getGenericDao().getProdutosVendaFracionada(tabPrecoBase);
    }

    public List<TabelaPrecoBase> getAllTabelasAtivas() {
        return getDao().getAllTabelasAtivas();
    }

    public List<Produto> getProdByDescCodAux(String text, Empresa emp) {
        return getDao().getProdByDescCodAux(text, emp);
    }

    public Double getValorCustoTabPrincipal(Produto prod, Empresa emp) {
        return getDao().getValorCustoTabPrincipal(prod, emp);
    }

    public Double getValorVendaTabPrincipal(Produto prod, Empresa emp) {
        return getDao().getValorVendaTabPrincipal(prod, emp);
    }

    public Double getPercComissaoMultiplasComissoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Double valorUnitario) {
        return getDao().getPercComissaoMultiplasComissoesTabelaBase(produto, dataEmissao, uf, moeda, valorUnitario);
    }

    /**
     * Works in two passes. Products missing from the target table get a new row, created with
     * ativo set to 1 and saved and flushed at once. Products that already have a row are only
     * collected in the first pass and have their fields overwritten in the second. The second pass
     * sets values on the loaded objects and makes no save call for them.
     */
    public void vincularPreTabPreco(PreTabelaPrecoBase preTab, TabelaPrecoBase tabelaPrecoBase) {
        // Pairs each existing row with the pre-table product it is updated from, so the second
        // pass needs no further lookup.
        List<TempTabPrecoBaseProd> temp = new ArrayList<>();
        for (PreTabelaPrecoBaseProduto pr : preTab.getProdutos()) {
            // A null result means the table has no row for this product yet, so one is built from
            // the pre-table values.
            TabelaPrecoBaseProduto tabPrecoBaseProd = serviceTabPrecoProd.getTabelaPrecoBaseProd(tabelaPrecoBase, pr.getProduto());
            if (tabPrecoBaseProd == null) {
                tabPrecoBaseProd = new TabelaPrecoBaseProduto();
                tabPrecoBaseProd.setAtivo((short) 1);
                tabPrecoBaseProd.setProduto(pr.getProduto());
                tabPrecoBaseProd.setTabelaPrecoBase(tabelaPrecoBase);
                tabPrecoBaseProd.setValorCusto(pr.getValorCusto());
                tabPrecoBaseProd.setValorVenda(pr.getValorVenda());
                tabPrecoBaseProd.setMargemLucro(pr.getMargemLucro());
                tabPrecoBaseProd.setPercComissaoPadrao(pr.getPercComissaoPadrao());
                tabPrecoBaseProd.setPercMaximo(pr.getPercMaximo());
                tabPrecoBaseProd.setPercMinimo(pr.getPercMinimo());
                tabPrecoBaseProd.setValorMinimo(pr.getVlrMinimo());
                tabPrecoBaseProd.setValorMaximo(pr.getVlrMaximo());
                tabPrecoBaseProd.setPercentualDescTrib(pr.getPercentualDescTrib());
                serviceTabPrecoProd.saveOrUpdateFlush(tabPrecoBaseProd);
            } else {
                TempTabPrecoBaseProd t = new TempTabPrecoBaseProd(tabPrecoBaseProd, pr);
                temp.add(t);
            }
        }
        // Copies the same nine price fields used for new rows. The row's product, table and ativo
        // flag keep their loaded values.
        for (TempTabPrecoBaseProd t : temp) {
            TabelaPrecoBaseProduto tabPrecoBaseProd = t.tabelaPrecoBaseProduto;
            PreTabelaPrecoBaseProduto pr = t.preTabelaPrecoBaseProduto;
            tabPrecoBaseProd.setValorCusto(pr.getValorCusto());
            tabPrecoBaseProd.setValorVenda(pr.getValorVenda());
            tabPrecoBaseProd.setMargemLucro(pr.getMargemLucro());
            tabPrecoBaseProd.setPercComissaoPadrao(pr.getPercComissaoPadrao());
            tabPrecoBaseProd.setPercMaximo(pr.getPercMaximo());
            tabPrecoBaseProd.setPercMinimo(pr.getPercMinimo());
            tabPrecoBaseProd.setValorMinimo(pr.getVlrMinimo());
            tabPrecoBaseProd.setValorMaximo(pr.getVlrMaximo());
            tabPrecoBaseProd.setPercentualDescTrib(pr.getPercentualDescTrib());
        }
        // The helper is built with null and searches the pre table's linked tables. A link it
        // returns is reused as is, whatever table it points to. When it returns none, a new link
        // to tabelaPrecoBase is added to the pre table's list, so it is part of preTab when preTab
        // is saved below.
        PreTabelaPrecoBaseTabBaseVinc pre = new HelperPreTabelaPrecos(null).getTabPrecoRefProd(preTab.getTabelasVinculadas());
        if (pre == null) {
            pre = new PreTabelaPrecoBaseTabBaseVinc();
            pre.setPreTabelaPrecoBase(preTab);
            pre.setTabelaVinculada(tabelaPrecoBase);
            preTab.getTabelasVinculadas().add(pre);
        }
        // The timestamp is set in both branches, so every call refreshes the link's vinculação
        // date.
        pre.setDataHoraVinculacao(new Date());
        servicePreTab.saveOrUpdate(preTab);
        // Called directly so that the after-commit date refresh is also scheduled for this table;
        // the reloaded entity it returns is ignored.
        afterSaveEntity(tabelaPrecoBase);
    }

    public TabelaPrecoBase getTabelaPrecoBasePrincipal(Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Empresa empresa) {
        return getDao().getTabelaPrecoBasePrincipal(dataEmissao, uf, moeda, empresa);
    }

    /**
     * Registers a callback that runs only if the current transaction commits; on rollback the date
     * refresh never happens. The callback goes through the injected bean, so its REQUIRES_NEW
     * opens a fresh transaction, which Spring requires for transactional work inside afterCommit.
     * The method then returns the entity reloaded by its identifier.
     */
    @Override
    public TabelaPrecoBase afterSaveEntity(final TabelaPrecoBase entity) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                serviceTabPrecoProd.forcarDtAtualizacaoProdAlterados(entity);
            }
        });
        return get(entity.getIdentificador());
    }

    /**
     * Package-private overload that looks up the principal-table sale price by barcode instead of
     * by Produto and returns a response DTO.
     */
    DTOTabelaPrecoBaseProdutoRes getValorVendaTabPrincipal(String barcode, Empresa emp) {
        return  getDao().getValorVendaTabPrincipal(barcode, emp);
    }

    public List<TabelaPrecoBase> getTabelasPrecoAtivas(Produto produto) {
        return getDao().getTabelasPrecoAtivas(produto);
    }

    /**
     * Non-static inner holder used only inside vincularPreTabPreco, pairing an existing
     * TabelaPrecoBaseProduto with its source PreTabelaPrecoBaseProduto until the update pass.
     */
    private class TempTabPrecoBaseProd {

        private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
        private PreTabelaPrecoBaseProduto preTabelaPrecoBaseProduto;

        public TempTabPrecoBaseProd(TabelaPrecoBaseProduto tabelaPrecoBaseProduto, PreTabelaPrecoBaseProduto preTabelaPrecoBaseProduto) {
            this.tabelaPrecoBaseProduto = tabelaPrecoBaseProduto;
            this.preTabelaPrecoBaseProduto = preTabelaPrecoBaseProduto;
        }

        public TabelaPrecoBaseProduto getTabelaPrecoBaseProduto() {
            return tabelaPrecoBaseProduto;
        }

        public void setTabelaPrecoBaseProduto(TabelaPrecoBaseProduto tabelaPrecoBaseProduto) {
            this.tabelaPrecoBaseProduto = tabelaPrecoBaseProduto;
        }

        public PreTabelaPrecoBaseProduto getPreTabelaPrecoBaseProduto() {
            return preTabelaPrecoBaseProduto;
        }

        public void setPreTabelaPrecoBaseProduto(PreTabelaPrecoBaseProduto preTabelaPrecoBaseProduto) {
            this.preTabelaPrecoBaseProduto = preTabelaPrecoBaseProduto;
        }
    }
}
