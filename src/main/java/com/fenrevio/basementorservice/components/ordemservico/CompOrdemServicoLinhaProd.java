/*
 * Turns third-party invoice grade lines into production-line service orders for outsourced
 * industrialization, then turns a line's result into a production report and the material
 * requisitions tied to it. buildOSIndSobEncomenda fills one order per grade line, looking up
 * routing and formula by SPED production type and grade-color, then builds one subdivision and
 * sums its hours. getComunicadoProducaoLinhaProducao builds or reuses a report and appends
 * production, loss (refugo) and leftover (sobra) items. It then links children back to their
 * parents and stores the report on the result object. gerarRequisicaoLinhaProd expects that stored
 * report, or each production line's generated report item, to exist already. Report items are
 * reused by production type plus grade-color, and grade lines by grade-color plus lot.
 */
package com.fenrevio.basementorservice.components.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.CelulaProdCentroEstoque;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FichaTecItemComProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemComProdOutrosCustos;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.PeriodoProducao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.AuxGradesQtd;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.CacheSaldoProduto;
import com.fenrevio.basementorservice.components.requisicao.impl.comunicadoproducao.CompRequisicaoComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorservice.model.ordemservproducaolinhaprod.OSLinhaProducao;
import com.fenrevio.basementorservice.model.ordemservproducaolinhaprod.OSLinhaResultado;
import com.fenrevio.basementorservice.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProducaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducaosped.ServiceTipoProducaoSpedImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompOrdemServicoLinhaProd extends BaseMethods {

    @Autowired
    ServiceTipoProducaoImpl serviceTipoProducao;
    @Autowired
    ServiceTipoProducaoSpedImpl serviceTipoProducaoSped;
    @Autowired
    ServiceGradeFormulaProdutoImpl serviceGradeFormulaProduto;
    @Autowired
    ServiceRoteiroProducaoImpl serviceRoteiroProducao;

    @Autowired
    CompRequisicaoComunicadoProducao compRequisicaoComunicadoProducao;
    @Autowired
    HelperItemComunicadoProducao helperItemComunicadoProducao;

    /**
     * Builds one order per grade line and returns an empty list for an empty input; every order
     * shares the same production period. The setter order matters: SPED type and grade-color must
     * be set before the routing and formula lookups, and getSubs reads routing, formula,
     * quantities and the grade item from the order. getTotalHoras reads the subdivisions, so it
     * must run last.
     */
    public List<OrdemServicoProdLinhaProd> buildOSIndSobEncomenda(List<GradeItemNotaTerceiros> grades, PeriodoProducao periodoProducao) {
        List<OrdemServicoProdLinhaProd> ret = new LinkedList<>();
        for (GradeItemNotaTerceiros grade : grades) {
            OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
            // Every order gets the external-industrialization SPED type, fetched again for each
            // grade line.
            os.setTipoProducaoSped(getTipoProdItemSpedIndEnc());
            os.setDataCadastro(new Date());
            // Emission, forecast and forecast-start dates all come from the invoice entry/exit
            // date.
            os.setDataEmissao(grade.getDataEntradaSaida());
            os.setDataPrevisao(grade.getDataEntradaSaida());
            os.setDataPrevisaoInicio(grade.getDataEntradaSaida());
            // Company and partner are filled only when the invoice chain is present; otherwise
            // they stay unset on the order.
            if (grade.getItemNotaTerceiros() != null && grade.getItemNotaTerceiros().getNotaFiscalTerceiros() != null) {
                NotaFiscalTerceiros aux = grade.getItemNotaTerceiros().getNotaFiscalTerceiros();
                os.setEmpresa(aux.getEmpresa());
                if (aux.getUnidadeFatFornecedor() != null && aux.getUnidadeFatFornecedor().getFornecedor() != null) {
                    os.setPessoaParceiro(grade.getItemNotaTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getFornecedor().getPessoa());
                }
            }
            os.setGradeCor(grade.getGradeCor());
            os.setRoteiroProducao(getRoteiroProducao(os));
            os.setGradeFormulaProduto(getGradeFormulaProd(os));
            os.setGradeItemNotaTerceiros(grade);
            os.setPeriodoProducao(periodoProducao);
            // Planned and reference quantities both take the grade line's quantity.
            os.setQuantidadePrevProd(grade.getQuantidade());
            os.setQuantidadeRefPrevProd(grade.getQuantidade());
            os.setSubDivisoesOS(getSubs(os, grade));
            os.setTotalHoras(getTotalHoras(os));
            ret.add(os);
        }
        return ret;
    }

    /**
     * Chooses how materials are requisitioned for a line result. For disassembly or
     * joint-production SPED types, it builds one requisition from the subdivision's planned and
     * reference quantities and formula, and places it on the report in temp. In that branch
     * getComunicadoProducaoLinhaProducao must already have stored the report. Any other type
     * requisitions each production line separately, using the report items created for those
     * lines.
     */
    public void gerarRequisicaoLinhaProd(OSLinhaResultado temp, Date data, OrdemServicoProdLinhaProd os, FaseProdutiva fase, AuxGradesQtd aux, CacheSaldoProduto cache, OpcoesPCP opcoesPCP) {
        // The SPED type is read from the order behind the subdivision, not from the os parameter.
        TipoProducaoSped tp = temp.getSubOS().getOrdemServicoProdLinhaProd().getTipoProducaoSped();

        if (EnumConstTipoProducaoSped.get(tp.getCodigo()).isDesmancheOuProdConjunt()) {
            List<ItemRequisicao> itensReq = compRequisicaoComunicadoProducao.getItemReqLinhaProd(temp.getSubOS().getQuantidadePrevista(),
                    temp.getSubOS().getQuantidadeRefPrevProd(), temp.getSubOS().getGradeFormulaProduto(), data, os, fase, temp.getSubOS(), opcoesPCP, null, cache);
            // The report's current requisition is passed to novaRequisicao, and the requisition it
            // returns replaces it on the report.
            Requisicao r = compRequisicaoComunicadoProducao.novaRequisicao(temp.getComProducaoGerado().getRequisicao(), null, data, itensReq, os.getEmpresa());
            temp.getComProducaoGerado().setRequisicao(r);
        } else {
            for (OSLinhaProducao item : temp.getProducao()) {
                gerarRequisicaoCompletaItemCom(item, temp, data, os, fase, aux, cache, opcoesPCP);
            }
        }
    }

    /**
     * Only lines that have a production type and a formula, and whose type is PRODUCAO or REFUGO,
     * get a requisition; SOBRA lines are skipped. The line's generated report item must already be
     * set by the item-creation methods. A null requisition is not added to the item.
     */
    public void gerarRequisicaoCompletaItemCom(OSLinhaProducao item, OSLinhaResultado temp, Date data, OrdemServicoProdLinhaProd os, FaseProdutiva fase, AuxGradesQtd aux, CacheSaldoProduto cache, OpcoesPCP opcoesPCP) {

        if ((item.getTipoProducao() != null) && (item.getGradeFormulaProduto() != null)
                && (isEquals(item.getTipoProducao().getTipo(), EnumConstTipoProducao.PRODUCAO.getValue())
                || isEquals(item.getTipoProducao().getTipo(), EnumConstTipoProducao.REFUGO.getValue()))) {
            Requisicao r = compRequisicaoComunicadoProducao.gerarRequisicaoItemComProducao(item.getItemComunicadoGerado(), item.getGradeFormulaProduto(), data, os, fase, temp.getSubOS(), opcoesPCP, aux, cache);
            if (!isNull(r)) {
                item.getItemComunicadoGerado().getRequisicoes().add(r);
            }
        }
    }

    /**
     * Sums the planned hours of the order's subdivisions, starting from 0.0; an order with no
     * subdivisions yields 0.0, and every subdivision needs its hours already filled.
     */
    Double getTotalHoras(OrdemServicoProdLinhaProd os) {
        Double tot = 0.0;
        for (SubdivisaoOSProdLinhaProd subdivisaoOSProdLinhaProd : os.getSubDivisoesOS()) {
            tot = tot + subdivisaoOSProdLinhaProd.getHorasPrevistas();
        }
        return tot;
    }

    TipoProducaoSped getTipoProdItemSpedIndEnc() {
        return serviceTipoProducaoSped.get(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO);
    }

    /**
     * Looks the formula up by the order's SPED type and grade-color, so both must be set on the
     * order first.
     */
    GradeFormulaProduto getGradeFormulaProd(OrdemServicoProdLinhaProd os) {
        return serviceGradeFormulaProduto.get(os.getTipoProducaoSped(), os.getGradeCor());
    }

    /**
     * Looks the routing up by the same SPED type and grade-color key as the formula.
     */
    RoteiroProducao getRoteiroProducao(OrdemServicoProdLinhaProd os) {
        return serviceRoteiroProducao.get(os.getTipoProducaoSped(), os.getGradeCor());
    }

    /**
     * Always returns a list with exactly one subdivision that copies forecast date, grade-color,
     * formula, quantities and routing from the order. It marks the subdivision's order number with
     * the SIM flag value.
     */
    List<SubdivisaoOSProdLinhaProd> getSubs(OrdemServicoProdLinhaProd os, GradeItemNotaTerceiros grade) {
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setDataPrevisao(os.getDataPrevisao());
        sub.setGradeCor(os.getGradeCor());
        sub.setGradeFormulaProduto(os.getGradeFormulaProduto());
        // The lot is copied only when the order has a grade item; buildOSIndSobEncomenda sets it
        // before calling here.
        if (os.getGradeItemNotaTerceiros() != null) {
            sub.setLoteFabricacao(os.getGradeItemNotaTerceiros().getLoteFabricacao());
        }
        sub.setNrOrdem(EnumConstantsMentorSimNao.SIM.getValue());
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setQuantidadePrevista(os.getQuantidadePrevProd());
        sub.setQuantidadeRefPrevProd(os.getQuantidadeRefPrevProd());
        sub.setRoteiroProducao(os.getRoteiroProducao());
        sub.setCentroCusto(getCentroCusto(os.getRoteiroProducao()));
        // getHoras reads the routing and planned quantity set above, so it must come after them.
        sub.setHorasPrevistas(getHoras(sub));
        LinkedList l = new LinkedList();
        l.add(sub);
        return l;
    }

    /**
     * Uses the cost center of the cell in the routing's first phase; it returns null when there is
     * no routing or the routing has no phases.
     */
    CentroCusto getCentroCusto(RoteiroProducao roteiroProducao) {
        if (!isNull(roteiroProducao) && !roteiroProducao.getFasesProdutivas().isEmpty()) {
            FaseProdutiva fase = roteiroProducao.getFasesProdutivas().get(0);
            return fase.getCelulaProdutiva().getCentroCusto();
        }
        return null;
    }

    /**
     * Adds planned quantity divided by quantity per hour for each phase. For example, 120 units
     * through phases rated 60/h and 40/h gives 2 + 3 = 5.0 hours. With no routing the result is
     * 0.0.
     */
    Double getHoras(SubdivisaoOSProdLinhaProd sub) {
        Double tot = 0.0;
        if (sub.getRoteiroProducao() == null) {
            return tot;
        }
        for (FaseProdutiva fasesProdutiva : sub.getRoteiroProducao().getFasesProdutivas()) {
            tot = tot + (sub.getQuantidadePrevista() / fasesProdutiva.getQtdePorHora());
        }
        return tot;
    }

    /**
     * A null report is replaced by a new one with an empty item list. An existing report keeps its
     * items but has its header overwritten. SPED type and company are copied only when the
     * subdivision and its order are present. Registration date is always reset to now, and both
     * entry/exit and final dates take the given date.
     */
    public ComunicadoProducao buildComunicado(ComunicadoProducao c, OSLinhaResultado temp, Date data) {
        if (c == null) {
            c = new ComunicadoProducao();
            c.setItemComunicadoProducao(new ArrayList<ItemComunicadoProducao>());
        }
        if (temp.getSubOS() != null && temp.getSubOS().getOrdemServicoProdLinhaProd() != null) {
            c.setTipoProducaoSped(temp.getSubOS().getOrdemServicoProdLinhaProd().getTipoProducaoSped());
            c.setEmpresa(temp.getSubOS().getOrdemServicoProdLinhaProd().getEmpresa());
        }
        c.setDataCadastro(new Date());
        c.setDataEntradaSaida(data);
        c.setDataFinal(data);
        return c;
    }

    /**
     * Runs after all items are built, so the report's entry/exit date and company overwrite
     * whatever each grade line received during item creation.
     */
    void buildItensComunicado(ComunicadoProducao c) {
        for (ItemComunicadoProducao i : c.getItemComunicadoProducao()) {
            i.setComunicadoProducao(c);
            for (GradeItemComunicadoProducao g : i.getGradeItemComunicadoProducao()) {
                g.setItemComunicadoProducao(i);
                g.setDataMovimentacao(c.getDataEntradaSaida());
                g.setEmpresa(c.getEmpresa());
            }
        }
    }

    /**
     * Fills the header first, then appends production, loss and leftover items, then links
     * children to parents and stores the report on temp. Each create method appends to the
     * report's own list and returns it, so the setter calls reassign that same list. When
     * createNewItens is true, every line gets a new item instead of being merged into a matching
     * one.
     */
    @SuppressWarnings("unchecked")
    public ComunicadoProducao getComunicadoProducaoLinhaProducao(ComunicadoProducao c, OSLinhaResultado temp, FaseProdutiva faseProdutiva, Date data, List<ParametrizacaoCtbComProd> param, Boolean createNewItens, Empresa empresa) {
        c = buildComunicado(c, temp, data);
        c.setItemComunicadoProducao(criarItensProducaoLinhaProducao(temp, faseProdutiva.getCelulaProdutiva(), c, createNewItens, empresa));
        c.setItemComunicadoProducao(criarItensPerdaLinhaProducao(faseProdutiva.getCelulaProdutiva(), c, temp, createNewItens, empresa));
        c.setItemComunicadoProducao(criarItensSobraLinhaProducao(faseProdutiva.getCelulaProdutiva(), c, temp, createNewItens, empresa));
        buildItensComunicado(c);
        // Stored here so gerarRequisicaoLinhaProd can reach the report's requisition later.
        temp.setComProducaoGerado(c);
        return c;
    }

    /**
     * Adds or updates one item for each PRODUCAO line. Example: two lines with the same
     * grade-color but different lots give one item with two grade lines when createNewItem is
     * false, and two items when it is true. Returns the report's list unchanged when the result
     * holds no production quantity.
     */
    @SuppressWarnings("unchecked")
    public List<ItemComunicadoProducao> criarItensProducaoLinhaProducao(OSLinhaResultado temp, CelulaProdutiva cel, ComunicadoProducao c, Boolean createNewItem, Empresa empresa) {
        List<ItemComunicadoProducao> dados = c.getItemComunicadoProducao();
        // This quantity guard exists only for production; loss and leftover lines are always
        // processed.
        if (temp.getQuantidadeTipoProducao() <= 0) {
            return dados;
        }
        for (OSLinhaProducao item : temp.getProducao()) {
            if (isEquals(item.getTipoProducao().getTipo(), EnumConstTipoProducao.PRODUCAO.getValue())) {
                CentroEstoque centro = item.getCentroEstoque();
                ItemComunicadoProducao i = getItemComunicadoProducao(EnumConstTipoProducao.PRODUCAO, c.getItemComunicadoProducao(), item.getGradeCor());
                if (i == null || createNewItem) {
                    i = new ItemComunicadoProducao();
                    dados.add(i);
                }
                // Falls back to the cell's own-stock center flagged for reports; it can still end
                // up null.
                if (centro == null) {
                    centro = getCentroEstoqueComProd(cel);
                }
                i.setGradeFormulaProduto(item.getGradeFormulaProduto());
                i.setProduto(item.getGradeCor().getProdutoGrade().getProduto());
                i.setCentroEstoque(centro);
                // The subdivision's cost center wins, and the cell's cost center is used only when
                // it is null.
                i.setCentroCusto(temp.getSubOS().getCentroCusto());
                if (i.getCentroCusto() == null) {
                    i.setCentroCusto(cel.getCentroCusto());
                }
                i.setValorAdCusto(0.0);
                // The type is the first PRODUCAO type from the service, not the line's own type as
                // in loss and leftover items.
                i.setTipoProducao(serviceTipoProducao.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO));
                i.setUnidadeMedida(i.getProduto().getUnidadeMedida());
                // Each call appends a new cost entry, so a reused item collects one entry per
                // production line processed.
                setOutrosCustos(i, temp);

                List grades = i.getGradeItemComunicadoProducao();
                // A line with the same grade-color and lot rewrites the existing grade line, so
                // its quantity is replaced rather than added.
                GradeItemComunicadoProducao gi = getGradeItemComunicado(item.getGradeCor(), item.getLoteFabricacao(), grades);
                if (gi == null) {
                    gi = new GradeItemComunicadoProducao();
                    grades.add(gi);
                }

                gi.setLoteFabricacao(item.getLoteFabricacao());
                gi.setGradeCor(item.getGradeCor());
                gi.setQuantidade(item.getQuantidadeReal());
                gi.setQuantidadeReferencia(item.getQuantidadeReferencia());
                gi.setValorUnitario(0.0);
                gi.setItemComunicadoProducao(i);
                gi.setCentroEstoque(i.getCentroEstoque());
                // The company here comes from the order, but buildItensComunicado later overwrites
                // it with the report's company.
                gi.setEmpresa(temp.getSubOS().getOrdemServicoProdLinhaProd().getEmpresa());

                i.setGradeItemComunicadoProducao(grades);
                // Totals are recalculated only after the grade list is attached to the item.
                Context.get(HelperItemComunicadoProducao.class).calcularTotais(i);

                // Technical sheets are copied only when the line has some, and each is linked back
                // to the item.
                if (ToolMethods.isWithData(item.getEspecificacoes())) {
                    i.setFichasTecnicas(item.getEspecificacoes());
                    for (FichaTecItemComProducao fichasTecnica : i.getFichasTecnicas()) {
                        fichasTecnica.setItemComunicadoProducao(i);
                    }
                }
                // Kept on the line so the requisition step can attach requisitions to this item.
                item.setItemComunicadoGerado(i);
            }
        }
        return dados;
    }

    /**
     * Same merge rule as production, keyed on REFUGO and grade-color. It has no quantity guard,
     * and grade lines take the company passed in rather than the order's.
     */
    private List<ItemComunicadoProducao> criarItensPerdaLinhaProducao(CelulaProdutiva cel, ComunicadoProducao c, OSLinhaResultado temp, Boolean createNewItens, Empresa empresa) {
        List<ItemComunicadoProducao> dados = c.getItemComunicadoProducao();

        for (OSLinhaProducao item : temp.getProducao()) {
            if (isEquals(item.getTipoProducao().getTipo(), EnumConstTipoProducao.REFUGO.getValue())) {
                ItemComunicadoProducao i = getItemComunicadoProducao(EnumConstTipoProducao.REFUGO, c.getItemComunicadoProducao(), item.getGradeCor());
                if (i == null || createNewItens) {
                    i = new ItemComunicadoProducao();
                    dados.add(i);
                }
                CentroEstoque cc = item.getCentroEstoque();
                if (cc == null) {
                    cc = getCentroEstoqueComProd(cel);
                }
                buildItemComunicadoProducao(i, cc, item, temp, cel);
                List<GradeItemComunicadoProducao> grades = i.getGradeItemComunicadoProducao();
                GradeItemComunicadoProducao gi = getGradeItemComunicado(item.getGradeCor(), item.getLoteFabricacao(), grades);
                if (gi == null) {
                    gi = new GradeItemComunicadoProducao();
                    grades.add(gi);
                }
                buildGradeItemComunicadoProducao(i, gi, item, empresa, grades);
            }
        }
        return dados;
    }

    /**
     * Mirrors the loss method for SOBRA lines. The item also takes the line's disassembly cost
     * percentage.
     */
    private List<ItemComunicadoProducao> criarItensSobraLinhaProducao(CelulaProdutiva cel, ComunicadoProducao c, OSLinhaResultado temp, Boolean createNewItens, Empresa empresa) {
        List<ItemComunicadoProducao> dados = c.getItemComunicadoProducao();

        for (OSLinhaProducao item : temp.getProducao()) {
            if (isEquals(item.getTipoProducao().getTipo(), EnumConstTipoProducao.SOBRA.getValue())) {
                ItemComunicadoProducao i = getItemComunicadoProducao(EnumConstTipoProducao.SOBRA, c.getItemComunicadoProducao(), item.getGradeCor());
                if (i == null || createNewItens) {
                    i = new ItemComunicadoProducao();
                    dados.add(i);
                }
                CentroEstoque cc = item.getCentroEstoque();
                if (cc == null) {
                    cc = getCentroEstoqueComProd(cel);
                }
                buildSobraLinhaProducao(i, cc, item, temp, cel);
                List grades = i.getGradeItemComunicadoProducao();
                GradeItemComunicadoProducao gi = getGradeItemComunicado(item.getGradeCor(), item.getLoteFabricacao(), grades);
                if (gi == null) {
                    gi = new GradeItemComunicadoProducao();
                    grades.add(gi);
                }
                buildGradeItemComunicadoProducao(i, gi, item, empresa, grades);
            }
        }
        return dados;
    }

    /**
     * Shared fill for loss and leftover items. It keeps the line's own production type and defect
     * types, and takes the unit of measure from the product.
     */
    void buildItemComunicadoProducao(ItemComunicadoProducao i, CentroEstoque cc, OSLinhaProducao item, OSLinhaResultado temp, CelulaProdutiva cel) {
        i.setGradeFormulaProduto(item.getGradeFormulaProduto());
        i.setCentroEstoque(cc);
        i.setProduto(item.getGradeCor().getProdutoGrade().getProduto());
        i.setCentroCusto(temp.getSubOS().getCentroCusto());
        if (i.getCentroCusto() == null) {
            i.setCentroCusto(cel.getCentroCusto());
        }
        i.setValorAdCusto(0.0);
        i.setTipoProducao(item.getTipoProducao());
        i.setTiposDefeitos(item.getTiposDefeitos());
        i.setUnidadeMedida(i.getProduto().getUnidadeMedida());
    }

    void buildSobraLinhaProducao(ItemComunicadoProducao i, CentroEstoque cc, OSLinhaProducao item, OSLinhaResultado temp, CelulaProdutiva cel) {
        buildItemComunicadoProducao(i, cc, item, temp, cel);
        i.setPercentualCustoDesmanche(item.getPercentualCustoDesmanche());
    }

    /**
     * Fills or overwrites the grade line, attaches the list and recalculates the item's totals.
     * Technical sheets are assigned as given, with no data check and no back-links, unlike
     * production items.
     */
    void buildGradeItemComunicadoProducao(ItemComunicadoProducao i, GradeItemComunicadoProducao gi, OSLinhaProducao item, Empresa empresa, List<GradeItemComunicadoProducao> grades) {
        gi.setLoteFabricacao(item.getLoteFabricacao());
        gi.setGradeCor(item.getGradeCor());
        gi.setQuantidade(item.getQuantidadeReal());
        gi.setQuantidadeReferencia(item.getQuantidadeReferencia());
        gi.setValorUnitario(0.0);
        gi.setItemComunicadoProducao(i);
        gi.setCentroEstoque(i.getCentroEstoque());
        gi.setEmpresa(empresa);

        i.setGradeItemComunicadoProducao(grades);
        helperItemComunicadoProducao.calcularTotais(i);
        i.setFichasTecnicas(item.getEspecificacoes());

        item.setItemComunicadoGerado(i);
    }

    /**
     * Returns the first item whose production type code matches and that holds a grade line with
     * the same grade-color identifier. Items without a type are skipped, and null means no match.
     */
    ItemComunicadoProducao getItemComunicadoProducao(EnumConstTipoProducao tipoProducao, List<ItemComunicadoProducao> itens, GradeCor gradeCor) {
        for (ItemComunicadoProducao i : itens) {
            if (i.getTipoProducao() != null && isEquals(i.getTipoProducao().getTipo(), tipoProducao.getValue())) {
                for (GradeItemComunicadoProducao g : i.getGradeItemComunicadoProducao()) {
                    if (isEquals(g.getGradeCor().getIdentificador(), gradeCor.getIdentificador())) {
                        return i;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches on both grade-color and lot; the first match wins and null means none.
     */
    GradeItemComunicadoProducao getGradeItemComunicado(GradeCor gradeCor, LoteFabricacao lote, List<GradeItemComunicadoProducao> grades) {
        for (GradeItemComunicadoProducao g : grades) {
            if (isEquals(g.getGradeCor(), gradeCor) && isEquals(lote, g.getLoteFabricacao())) {
                return g;
            }
        }
        return null;
    }

    /**
     * Returns the first stock center linked to the cell that is flagged for reports and is of
     * own-stock type, or null when none qualifies.
     */
    CentroEstoque getCentroEstoqueComProd(CelulaProdutiva cel) {
        for (CelulaProdCentroEstoque c : cel.getCentroEstoque()) {
            if((c.getUtilizarCom() != null) && (isAffimative(c.getUtilizarCom()))){
                CentroEstoque cen = c.getCentroEstoque();
                if (isEquals(cen.getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
                    return cen;
                }
            }
        }
        return null;
    }

    /**
     * Records the third-party grade line behind the order as an extra cost only when that whole
     * chain is present. The value is unit cost times quantity, for example 2.5 × 40 = 100.0, dated
     * at the line's entry/exit date.
     */
    void setOutrosCustos(ItemComunicadoProducao i, OSLinhaResultado temp) {
        if (temp != null && temp.getSubOS() != null && temp.getSubOS().getOrdemServicoProdLinhaProd() != null && temp.getSubOS().getOrdemServicoProdLinhaProd().getGradeItemNotaTerceiros() != null) {
            ItemComProdOutrosCustos aux = new ItemComProdOutrosCustos();
            aux.setGradeItemNFTerceirosOrigem(temp.getSubOS().getOrdemServicoProdLinhaProd().getGradeItemNotaTerceiros());
            aux.setItemComunicadoProducao(i);
            aux.setDataReferencia(aux.getGradeItemNFTerceirosOrigem().getDataEntradaSaida());
            aux.setQuantidade(aux.getGradeItemNFTerceirosOrigem().getQuantidade());
            aux.setValor(aux.getGradeItemNFTerceirosOrigem().getValorCusto() * aux.getGradeItemNFTerceirosOrigem().getQuantidade());
            i.getItensOutrosCustos().add(aux);
        }
    }
}
