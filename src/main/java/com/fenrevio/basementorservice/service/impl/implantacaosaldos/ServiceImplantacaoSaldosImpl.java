/*
 * ImplantacaoSaldos records are persisted here, and the helpers assemble their items and grade
 * entries. Saving first attaches a WMS entry built from the company's WMS options. beforeSave
 * pushes the header, date, company, stock centre and unit values down to every grade entry and
 * reconciles item and grade quantities. criarItem builds an item for a product: it picks the
 * principal grade or all product grades, sets the single lot when the product asks for it, totals
 * the quantity from the grades and chooses an entry stock centre. The getUltimoCusto overloads and
 * the lot trace query pass their filters straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.implantacaosaldos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoImplantacaoSaldosImpl;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos.HelperWmsEntradaProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceImplantacaoSaldosImpl extends ServiceGenericEntityImpl<ImplantacaoSaldos, Long, DaoImplantacaoSaldosImpl> {

    //<editor-fold defaultstate="collapsed" desc="Services">
    HelperWmsEntradaProdutos wmsEntradaProdutos;
    /**
     * The injected collaborators are held as fields for the builder and save methods below.
     */
    private ServiceGradeCorImpl serviceGradeCor;
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    private HelperCentroEstoque helperCentroEstoque;
    //</editor-fold>

    @Autowired
    public ServiceImplantacaoSaldosImpl(
            DaoImplantacaoSaldosImpl genericDao,
            HelperWmsEntradaProdutos wmsEntradaProdutos,
            ServiceGradeCorImpl serviceGradeCor,
            ServiceLoteFabricacaoImpl serviceLoteFabricacao,
            HelperCentroEstoque helperCentroEstoque) {
        super(genericDao);
        this.wmsEntradaProdutos = wmsEntradaProdutos;
        this.serviceGradeCor = serviceGradeCor;
        this.serviceLoteFabricacao = serviceLoteFabricacao;
        this.helperCentroEstoque = helperCentroEstoque;
    }

    /**
     * Reads both identifiers, so a null product or company throws before the DAO is reached.
     */
    public Double getUltimoCusto(Produto produto, Empresa empresa) {
        return getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador());
    }

    /**
     * The overloads differ only in the filters passed to the DAO: product alone, with company, and
     * with or without a base date.
     */
    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {
        return getDao().getUltimoCusto(idProduto, idEmpresa);
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa, Date dataBase) {
        return getDao().getUltimoCusto(idProduto, idEmpresa, dataBase);
    }

    public Double getUltimoCusto(Long idProduto) {
        return getDao().getUltimoCusto(idProduto);
    }

    public Double getUltimoCusto(Long idProduto, Date dataBase) {
        return getDao().getUltimoCusto(idProduto, dataBase);
    }

    @Override
    public ImplantacaoSaldos saveOrUpdateOnly(ImplantacaoSaldos entity) {
        try {
            // getWmsEntrada can throw the checked ExceptionBase. It is wrapped at the catch as
            // ExceptionRuntimeBase, so this override keeps the unchecked signature.
            entity.setWmsEntradaEstoque(wmsEntradaProdutos.getWmsEntrada(entity, getSharedData().getWmsOpcoes(entity.getEmpresa())));
            return getGenericDao().saveOrUpdate(entity);
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex);
        }
    }

    private void calculaQtdTotal(ItemImplantaSaldo i) {
        // Sums the grade quantities, so an empty grade list gives 0.0. A null grade quantity fails
        // on unboxing.
        i.setQuantidadeTotal(i.getGradeItem().stream().mapToDouble(m -> m.getQuantidade()).sum());
    }

    @Override
    public ImplantacaoSaldos beforeSave(ImplantacaoSaldos e) {
        // Every item is relinked to this header, so items added without a parent still point to it
        // when saved.
        e.getItemImplantaSaldo().forEach(i -> {
            i.setImplantacaoSaldos(e);
            // With several grades, the item total becomes their sum (grades 2 and 3 give 5). With
            // one or none, each grade takes the item total instead (item 7 sets its single grade
            // to 7).
            if (i.getGradeItem().size() > 1) {
                calculaQtdTotal(i);
            } else {
                i.getGradeItem().forEach(g -> g.setQuantidade(i.getQuantidadeTotal()));
            }
            // Item-level values overwrite any values already on the grade, including the unit
            // values set in criarGradeItem. The grade date always follows the header's
            // dataEntradaSaida.
            i.getGradeItem().forEach(g -> {
                g.setItemImplantaSaldo(i);
                g.setDataMovimentacao(e.getDataEntradaSaida());
                g.setEmpresa(e.getEmpresa());
                g.setCentroEstoque(i.getCentroEstoque());
                g.setValorUnitario(i.getValorUnitario());
                g.setValorUltCustoUnit(i.getValorUltCustoUnit());
            });
        });
        return e;
    }

    /**
     * A principal grade gives a single entry. Otherwise every grade gets an entry, the first with
     * qtd and the others with 0, so qtd 5 over 3 grades still sums to 5 in criarItem. No grades
     * give an empty list.
     */
    private List<GradeItemImpSaldo> getGrade(Produto produto, Double qtd, Double vlrUnit, Double vlrUltCusto) {
        List<GradeItemImpSaldo> res = new ArrayList<GradeItemImpSaldo>();
        // A principal grade, when the product has one, takes precedence over listing all of its
        // grades.
        GradeCor gradePrincipal = serviceGradeCor.getGradePrincipalbyProduto(produto);
        if (isNotNull(gradePrincipal)) {
            //Grade Padrao
            GradeItemImpSaldo gi = criarGradeItem(gradePrincipal, qtd, vlrUnit, vlrUltCusto);
            res.add(gi);
            return res;
        }
        List<GradeCor> grades = serviceGradeCor.getByIdProduto(produto.getIdentificador());
        grades.forEach(g -> res.add(criarGradeItem(g, res.isEmpty() ? qtd : 0.0, vlrUnit, vlrUltCusto)));
        return res;
    }

    /**
     * Acts only when the product's loteUnico equals SIM. Otherwise the grades keep whatever lot
     * they already have.
     */
    public void setDefaultLoteFab(List<GradeItemImpSaldo> grades, Produto p) {
        if (isEquals(p.getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
            LoteFabricacao lote = serviceLoteFabricacao.findLoteUnico(p);
            grades.forEach(g -> g.setLoteFabricacao(lote));
        }
    }

    public List<GradeItemImpSaldo> getGradesProduto(Produto p, Double qtd, Double vlrUnit, Double vlrUltCusto) {
        List<GradeItemImpSaldo> grades = getGrade(p, qtd, vlrUnit, vlrUltCusto);
        setDefaultLoteFab(grades, p);
        return grades;
    }

    /**
     * Builds an unsaved item. The stock centre comes from the helper for the ENTRADA direction,
     * given the stock options, company, product and user.
     */
    public ItemImplantaSaldo criarItem(Produto p, Empresa emp, Usuario user, OpcoesEstoque opEst, Double qtd, Double vlrUnit, Double vlrUltCusto) {
        ItemImplantaSaldo item = new ItemImplantaSaldo();
        item.setProduto(p);
        item.setUnidadeMedida(p.getUnidadeMedida());
        item.setValorUnitario(vlrUnit);
        item.setValorUltCustoUnit(vlrUltCusto);
        item.setGradeItem(getGradesProduto(p, qtd, vlrUnit, vlrUltCusto));
        // The total comes from the grades, which hold qtd once.
        calculaQtdTotal(item);
        CentroEstoque centroEstoque = helperCentroEstoque.getCentroEstoque(opEst, emp, p, user, EnumConstParamCenEstEntSai.ENTRADA);
        item.setCentroEstoque(centroEstoque);
        return item;
    }

    public GradeItemImpSaldo criarGradeItem(Long idGrade, Double qtd, Double vlrUnit, Double vlrUltCusto) {
        // The grade is looked up by id and then handled by the GradeCor overload.
        GradeCor grade = serviceGradeCor.get(idGrade);
        return criarGradeItem(grade, qtd, vlrUnit, vlrUltCusto);
    }

    public GradeItemImpSaldo criarGradeItem(GradeCor grade, Double qtd, Double vlrUnit, Double vlrUltCusto) {
        // Each grade entry gets the same quantity and values it is given. A single lot is set only
        // when the grade's product has loteUnico equal to SIM.
        GradeItemImpSaldo gi = new GradeItemImpSaldo(grade);
        gi.setQuantidade(qtd);
        gi.setValorUnitario(vlrUnit);
        gi.setValorUltCustoUnit(vlrUltCusto);
        if (isEquals(grade.getProdutoGrade().getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
            LoteFabricacao lote = serviceLoteFabricacao.findLoteUnico(grade.getProdutoGrade().getProduto());
            gi.setLoteFabricacao(lote);
        }
        return gi;
    }

    public List<DTORastreioLoteFabricacao> rastreioLoteImplantacaoSaldo(Date dataInicial, Date dataFinal, List lotes, Long produtoInicial, Long produtoFinal) {
        // The lot list is passed through untyped, together with the date and product-id ranges.
        return getGenericDao().rastreioLoteImplantacaoSaldo(dataInicial, dataFinal, lotes, produtoInicial, produtoFinal);

    }


}
