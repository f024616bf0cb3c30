/*
 * Service for promotional price tables. It builds blank table rows around loaded products or
 * companies and converts them to whatever DTO class the caller asks for. Promotion lookups by
 * product, company, date, base table or quantity are passed straight to the DAO. Before saving,
 * beforeSave points every company, product and quantity row back at its parent.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoes;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesEmp;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoPromocoesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoPromocoesImpl extends ServiceGenericEntityImpl<TabelaPrecoPromocoes, Long, DaoTabelaPrecoPromocoesImpl> {

    ServiceProdutoImpl serviceProdutoImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;

    public ServiceTabelaPrecoPromocoesImpl(DaoTabelaPrecoPromocoesImpl dao, ServiceProdutoImpl serviceProdutoImpl, ServiceEmpresaImpl serviceEmpresaImpl) {
        super(dao);
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    /**
     * Each loaded product is wrapped in a new TabelaPrecoPromocoesProd with only its product set,
     * giving one ready-to-fill row per product in the order serviceProdutoImpl.gets returns them.
     */
    public <T> List<T> getItemTabelaPreco(Class<T> aClass, Long[] idProdutos) throws ExceptionObjNotFound {
        List<Produto> produtos = serviceProdutoImpl.gets(idProdutos);
        List ret = new LinkedList<>();

        for (Produto produto : produtos) {
            TabelaPrecoPromocoesProd p = new TabelaPrecoPromocoesProd();
            p.setProduto(produto);
            ret.add(p);
        }

        return buildToDTOGeneric(ret, aClass);
    }

    /**
     * Gives an empty quantity row in DTO form, with no product or promotion attached.
     */
    public <T> T getItemTabelaPrecoQtd(Class<T> aClass) {
        return buildToDTOGeneric(new TabelaPrecoPromocoesProdQtd(), aClass);
    }

    /**
     * Same pattern as getItemTabelaPreco, but it yields one TabelaPrecoPromocoesEmp row per
     * company loaded from the given ids.
     */
    public <T> List<T> getEmpresaTabelaPreco(Class<T> aClass, Long[] idEmpresa) throws ExceptionObjNotFound {
        List<Empresa> empresas = serviceEmpresaImpl.gets(idEmpresa);
        List ret = new LinkedList<>();

        for (Empresa empresa : empresas) {
            TabelaPrecoPromocoesEmp p = new TabelaPrecoPromocoesEmp();
            p.setEmpresa(empresa);
            ret.add(p);
        }

        return buildToDTOGeneric(ret, aClass);
    }

    public TabelaPrecoPromocoesProd getTabelaPrecosPromo(Produto produto, Date dataEmissao, Empresa empresa) {
        return getDao().getTabelaPrecosPromo(produto, dataEmissao, empresa);
    }

    /**
     * Unlike getTabelaPrecosPromo, this lookup is also restricted to the given base price table,
     * through a separate DAO query.
     */
    public TabelaPrecoPromocoesProd getTabelaPrecosPromoBase(Produto produto, Date dataEmissao, Empresa empresa, TabelaPrecoBase tabela) {
        return getDao().getTabelaPrecosPromoTabBase(produto, dataEmissao, empresa, tabela);
    }

    /**
     * This overload is told apart from the three-argument one only by parameter order and the
     * quantity. It returns the quantity-tier row, not the product row.
     */
    public TabelaPrecoPromocoesProdQtd getTabelaPrecosPromo(
            Produto produto,
            Empresa empresa,
            Date dataEmissao,
            Double quantidade) {
        return getDao().getTabelaPrecosPromo(produto, empresa, dataEmissao, quantidade);
    }

    /**
     * Despite the DAO method's name, the result is a list of products; pageable limits how many
     * come back.
     */
    public List<Produto> getProdutosDestaquePromocao(Date dataEmissao, Empresa empresa, Pageable pageable) {
        return getDao().getTabelaPrecosPromo(empresa, dataEmissao, pageable);
    }

    /**
     * Sets the back-references so every company row, product row and quantity row links to its
     * parent in the promotion being saved, whatever the incoming object carried. Quantity lists
     * may be null and are then skipped, but getEmpresas and getProdutos are iterated without a
     * null check.
     */
    @Override
    public TabelaPrecoPromocoes beforeSave(TabelaPrecoPromocoes aux) {
        for (TabelaPrecoPromocoesEmp emp : aux.getEmpresas()) {
            emp.setTabelaPrecoPromocoes(aux);
        }
        for (TabelaPrecoPromocoesProd prod : aux.getProdutos()) {
            prod.setTabelaPrecoPromocoes(aux);
            if (prod.getTabelaPrecoPromocoesProdQtd() != null) {
                prod.getTabelaPrecoPromocoesProdQtd().forEach(i -> i.setTabelaPrecoPromocoesProd(prod));
            }
        }
        return aux;
    }
}
