/*
 * Computes each employee's monthly employer cost from payroll movements.
 * calcularCustoMensalPorColaborador builds one ItemCustoMensalColaborador per MovimentoFolha and
 * fills it from the other public methods. The parts are the event cost, employer INSS, third-party
 * INSS, FGTS, the fine on FGTS and notice pay. For regular payroll calculations only, it adds the
 * thirteenth-salary and vacation provisions read from the two injected services. build stores an
 * ApuracaoCustoProvisao that get returns, and no calculation method reads it.
 */
package com.fenrevio.basementorservice.helpers.impl.apuracaocustomensal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.ApuracaoCustoProvisao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemCustoMensalColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.itemprovisaodec.ServiceItemProvisaoDecImpl;
import com.fenrevio.basementorservice.service.impl.itemprovisaoferias.ServiceItemProvisaoFeriasImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperApuracaoCustoMensal implements AbstractHelper<ApuracaoCustoProvisao> {

    ApuracaoCustoProvisao apuracao;

    @Autowired
    ServiceItemProvisaoDecImpl serviceItProvisaoDec;

    @Autowired
    ServiceItemProvisaoFeriasImpl serviceItProvisaoFerias;

    @Override
    public ApuracaoCustoProvisao get(){
        return apuracao;
    }

    @Override
    public HelperApuracaoCustoMensal build(ApuracaoCustoProvisao data){
        this.apuracao = data;
        return this;
    }

    /**
     * Returns an empty list when movsFolha is null; otherwise it returns one item per movement, in
     * input order. Each movement needs a colaborador, because the cost center and third-party INSS
     * are read from it.
     */
    public List<ItemCustoMensalColaborador> calcularCustoMensalPorColaborador(List<MovimentoFolha> movsFolha, EmpresaRh empresaRh, Double percentualDesoneracao, Date periodoFinal){
        List<ItemCustoMensalColaborador> ret = new ArrayList<>();

        if (movsFolha != null){
            for (MovimentoFolha vo : movsFolha) {
                // The INSS base is the salary base plus the vacation base; employer INSS,
                // third-party INSS and notice pay are all computed from it.
                Double vrBcInss = vo.getBcInssSalario() + vo.getBcInssFerias();
                // FGTS is taken as reported by the movement, unrounded, and also feeds the
                // rescission fine.
                Double vrFgtsSalario = vo.getVrFgtsSalario();

                ItemCustoMensalColaborador item = new ItemCustoMensalColaborador();
                item.setVlrCustoMensal(this.getValorCustoIndividual(vo));
                item.setInssEmpresa(this.getVlrInssEmpresa(vrBcInss, percentualDesoneracao, empresaRh));
                item.setVlrInssTerceiros(this.getVlrInssTerceiros(vrBcInss, empresaRh, vo.getColaborador()));
                item.setVlrFgts(vrFgtsSalario);
                item.setVlrMultaRecisao(this.getValorMultaRecisao(vrFgtsSalario));
                item.setVlrAvisoIndenizado(this.getValorAvisoIndenizado(vrBcInss, empresaRh));
                item.setColaborador(vo.getColaborador());
                item.setCentroCusto(vo.getColaborador().getCentroCusto());

                Double provisaoDec = 0.0;
                Double provisaoFerias = 0.0;
                // Provisions stay 0.0 unless the calculation type is CALCULO_FOLHA_DE_PAGAMENTO,
                // so other runs add nothing for them.
                if (vo.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    provisaoDec = this.getVlrProvisaoDec(vo.getColaborador(), periodoFinal);
                    provisaoFerias = this.getVlrProvisaoFerias(vo.getColaborador(), periodoFinal);
                }

                item.setProvisaoDec(provisaoDec);
                item.setProvisaoFerias(provisaoFerias);

                // Sums the eight parts as already stored on the item, so most of them were rounded
                // before the total is rounded again. Example: 2000.00 + 160.00 + 400.00 + 116.00 +
                // 64.00 + 0.00 + 166.67 + 222.22 = 3128.89.
                Double totalCustoColaborador = item.getVlrCustoMensal() + item.getVlrFgts() + item.getInssEmpresa() + item.getVlrInssTerceiros()
                        + item.getVlrMultaRecisao() + item.getVlrAvisoIndenizado() + item.getProvisaoDec() + item.getProvisaoFerias();
                item.setTotalCustoColaborador(ToolFormatter.arrredondarNumero(totalCustoColaborador, 2));

                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Retorna o valor mensal da provisao de decimo terceiro do colaborador no periodo.
     */
    public Double getVlrProvisaoDec(Colaborador colaborador, Date periodo){
        return ToolFormatter.arrredondarNumero(
                serviceItProvisaoDec.getVlrMensalColaboradorNoPeriodo(colaborador, periodo), 2);
    }

    /**
     * Retorna o valor mensal da provisao de ferias do colaborador no periodo.
     */
    public Double getVlrProvisaoFerias(Colaborador colaborador, Date periodo){
        return ToolFormatter.arrredondarNumero(
                serviceItProvisaoFerias.getVlrMensalColaboradorNoPeriodo(colaborador, periodo), 2);
    }

    /**
     * Retorna o valor do inss cobrado da empresa.
     */
    public Double getVlrInssEmpresa(Double bcInss, Double percDesoneracao, EmpresaRh empresaRh){
        // A 100% exemption short-circuits to zero. Otherwise the employer rate is applied and then
        // reduced by the exemption share. Example: base 2000.00, rate 20 and exemption 25 give
        // 400.00, then 300.00.
        if (percDesoneracao == 100.0){
            return 0.0;
        }
        Double inss = bcInss * (empresaRh.getPercEmpresa() / 100.0);
        inss = inss*((100.0-percDesoneracao)/100.0);
        return ToolFormatter.arrredondarNumero(inss, 2);
    }

    /**
     * Retorna o valor do INSS de terceiros.
     */
    public Double getVlrInssTerceiros(Double bcInss, EmpresaRh empresaRh, Colaborador colaborador){
        // Only EMPREGADO and MENOR_APRENDIZ types are charged; others get 0.0. Each part is
        // rounded before summing. Example: base 2000.00 with FAP 1.0 and RAT 2 gives 40.00,
        // third-party 5.8 gives 116.00, total 156.00.
        if (colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue()) ||
                colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
            Double indiceFat = empresaRh.getIndiceFAP();
            Double percRat = empresaRh.getPercRat();
            Double rat = ToolFormatter.arrredondarNumero((bcInss * indiceFat * (percRat / 100.0)), 2);
            Double parteTerceiro = ToolFormatter.arrredondarNumero(bcInss * empresaRh.getPercTerceiros() / 100.0, 2);
            return ToolFormatter.arrredondarNumero((rat + parteTerceiro), 2);
        }
        return 0.0;
    }

    /**
     * vlrFgts é o Valor das parcelas do FGTS dos colaboradores sobre a folha de salário.
     */
    public Double getValorMultaRecisao(Double vlrFgts){
        // The fine is 40% of the FGTS value, so 160.00 gives 64.00.
        return ToolFormatter.arrredondarNumero(vlrFgts*0.4, 2);
    }

    /**
     * vlrCusteio é o valor de custeio para cálculo do aviso indenizado.
     */
    public Double getValorAvisoIndenizado(Double vlrCusteio, EmpresaRh empresaRh){
        Double percAvisoIndenizado = empresaRh.getPercDescontoAvisoIndenizadoCusteio();
        // A percentage of the base passed in, which is the INSS base from the caller; 2000.00 at
        // 10 gives 200.00.
        return ToolFormatter.arrredondarNumero(vlrCusteio*(percAvisoIndenizado/100.0), 2);
    }

    public Double getValorCustoIndividual(MovimentoFolha mov){
        Double valorCusto = 0.0;
        // Events that compose employee cost add their value when they are EVENTO_PROVENTO and
        // subtract it otherwise. Events not marked SIM are ignored. Example: a 2500.00 provento
        // and a 300.00 cost-composing deduction give 2200.00.
        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            if (item.getEventoColaborador().getTipoCalculoEvento().getCompoeCustoColaborador().equals(EnumConstantsMentorSimNao.SIM.getValue()) &&
                    item.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                valorCusto += item.getValor();
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getCompoeCustoColaborador().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                valorCusto -= item.getValor();
            }
        }
        return ToolFormatter.arrredondarNumero(valorCusto, 2);
    }

}
