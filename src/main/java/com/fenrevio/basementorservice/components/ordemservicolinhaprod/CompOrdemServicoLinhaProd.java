/*
 * Builds production service orders of the SPED type for external industrialization from
 * third-party invoice grade items, one order per grade. Each order gets its SPED type and color
 * grade first, because the route and formula lookups read them back from the order. A single
 * subdivision is then built from the order's own fields, and the order's total hours are summed
 * from it. The service beans are fetched from the application context on every lookup rather than
 * held in fields.
 */
package com.fenrevio.basementorservice.components.ordemservicolinhaprod;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.PeriodoProducao;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeFormulaProduto;
import com.fenrevio.basementorservice.service.interfaces.ServiceRoteiroProducao;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoProducaoSped;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CompOrdemServicoLinhaProd {

    /**
     * Returns the orders in the same order as the input grades, so an empty list gives an empty
     * result. The emission date and both forecast dates all come from the grade's entry/exit date,
     * while the registration date is the current time. The company and the partner person are both
     * reached through the grade item's third-party invoice.
     */
    public static List<OrdemServicoProdLinhaProd> buildOSIndSobEncomenda(
            List<GradeItemNotaTerceiros> grades,
            PeriodoProducao periodoProducao) {
        List<OrdemServicoProdLinhaProd> ret = new LinkedList<>();
        for (GradeItemNotaTerceiros grade : grades) {
            OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
            os.setTipoProducaoSped(getTipoProdItemSpedIndEnc());
            os.setDataCadastro(new Date());
            os.setDataEmissao(grade.getDataEntradaSaida());
            os.setDataPrevisao(grade.getDataEntradaSaida());
            os.setDataPrevisaoInicio(grade.getDataEntradaSaida());
            os.setEmpresa(grade.getItemNotaTerceiros().getNotaFiscalTerceiros().getEmpresa());
            os.setGradeCor(grade.getGradeCor());
            // The order of the setters matters. The route and formula lookups use the SPED type
            // and color grade already set on the order. getSubs reads the forecast date,
            // quantities, route, formula and grade item, so all of these must be set before it
            // runs. The total hours need the subdivisions, so that line comes last.
            os.setRoteiroProducao(getRoteiroProducao(os));
            os.setGradeFormulaProduto(getGradeFormulaProd(os));
            os.setGradeItemNotaTerceiros(grade);
            os.setPeriodoProducao(periodoProducao);
            os.setPessoaParceiro(grade.getItemNotaTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getFornecedor().getPessoa());
            os.setQuantidadePrevProd(grade.getQuantidade());
            os.setQuantidadeRefPrevProd(grade.getQuantidade());
            os.setSubDivisoesOS(getSubs(os, grade));
            os.setTotalHoras(getTotalHoras(os));
            ret.add(os);
        }
        return ret;
    }

    /**
     * Adds up the predicted hours of every subdivision. Since getSubs builds exactly one, the
     * total equals that subdivision's hours.
     */
    private static Double getTotalHoras(OrdemServicoProdLinhaProd os) {
        double tot = 0;
        for (SubdivisaoOSProdLinhaProd subdivisaoOSProdLinhaProd : os.getSubDivisoesOS()) {
            tot += subdivisaoOSProdLinhaProd.getHorasPrevistas();
        }
        return tot;
    }

    private static TipoProducaoSped getTipoProdItemSpedIndEnc() {
        ServiceTipoProducaoSped serviceTipoProducaoSped = ConfApplicationContext.getBean(ServiceTipoProducaoSped.class);
        return serviceTipoProducaoSped.get(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO);
    }

    private static GradeFormulaProduto getGradeFormulaProd(OrdemServicoProdLinhaProd os) {
        ServiceGradeFormulaProduto serviceGradeFormula = ConfApplicationContext.getBean(ServiceGradeFormulaProduto.class);
        return serviceGradeFormula.get(os.getTipoProducaoSped(), os.getGradeCor());
    }

    private static RoteiroProducao getRoteiroProducao(OrdemServicoProdLinhaProd os) {
        ServiceRoteiroProducao serviceRoteiroProducao = ConfApplicationContext.getBean(ServiceRoteiroProducao.class);
        return serviceRoteiroProducao.get(os.getTipoProducaoSped(), os.getGradeCor());
    }

    private static List<SubdivisaoOSProdLinhaProd> getSubs(OrdemServicoProdLinhaProd os, GradeItemNotaTerceiros grade) {
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setDataPrevisao(os.getDataPrevisao());
        sub.setGradeCor(os.getGradeCor());
        sub.setGradeFormulaProduto(os.getGradeFormulaProduto());
        sub.setLoteFabricacao(os.getGradeItemNotaTerceiros().getLoteFabricacao());
        // This is the only subdivision, so it is always numbered 1.
        sub.setNrOrdem((short) 1);
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setQuantidadePrevista(os.getQuantidadePrevProd());
        sub.setQuantidadeRefPrevProd(os.getQuantidadeRefPrevProd());
        sub.setRoteiroProducao(os.getRoteiroProducao());
        // The cost center comes from the cell of the route's first phase. It is null when there is
        // no route or the route has no phases.
        sub.setCentroCusto(getCentroCusto(os.getRoteiroProducao()));
        sub.setHorasPrevistas(getHoras(sub));

        List l = new LinkedList();
        l.add(sub);
        return l;
    }

    private static CentroCusto getCentroCusto(RoteiroProducao roteiroProducao) {
        if ((roteiroProducao != null) && (!roteiroProducao.getFasesProdutivas().isEmpty())) {
            FaseProdutiva fase = roteiroProducao.getFasesProdutivas().get(0);
            return fase.getCelulaProdutiva().getCentroCusto();
        }
        return null;
    }

    /**
     * Sums the planned quantity divided by the per-hour rate over every phase of the route. For
     * example, a quantity of 120 with phases at 60 and 40 per hour gives 2 + 3 = 5 hours. When
     * there is no route, the result is 0.
     */
    private static Double getHoras(SubdivisaoOSProdLinhaProd sub) {
        double tot = 0;
        if (sub.getRoteiroProducao() == null) {
            return tot;
        }
        for (FaseProdutiva fasesProdutiva : sub.getRoteiroProducao().getFasesProdutivas()) {
            tot += sub.getQuantidadePrevista() / fasesProdutiva.getQtdePorHora();
        }
        return tot;
    }

}
