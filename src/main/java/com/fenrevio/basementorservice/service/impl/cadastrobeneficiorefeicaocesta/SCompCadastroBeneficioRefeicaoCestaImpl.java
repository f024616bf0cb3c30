/*
 * Builds, without saving, a meal-voucher and food-basket benefit record for a collaborator from
 * one of two sources. The first source is the collaborator's work location, used when that
 * location is set to personalize benefit values. Otherwise it uses the latest collective agreement
 * of the collaborator's union, when that union offers a basket or a meal payment. The public
 * method picks the source and delegates to one of two private builders, and each builder fills a
 * new record with values from its source plus fixed SIM/NAO flags. Null comes back when neither
 * source applies or the union has no agreement, so callers must check before persisting.
 */
package com.fenrevio.basementorservice.service.impl.cadastrobeneficiorefeicaocesta;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstRecBeneficiosColaborador;
import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.CadastroConvencaoColetiva;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cadastroconvencaocoletiva.ServiceCadastroConvencaoColetivaImpl;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompCadastroBeneficioRefeicaoCestaImpl extends ServiceGenericImpl {

    /**
     * Injected through the constructor Lombok generates for this class's fields; used only to look
     * up a union's most recent collective agreement.
     */
    ServiceCadastroConvencaoColetivaImpl serviceCadastroConvencaoColetivaImpl;

    /**
     * Work-location values take precedence: if the location check passes, the union is never
     * consulted, even when it offers benefits. Otherwise the union path runs when either its
     * basket flag or its meal-payment flag is SIM; for example, basket NAO with meal SIM still
     * qualifies. When a work-location city is set, its getLocalTrabalhoColaborador result is
     * dereferenced with no check, so it must be filled.
     */
    public CadastroBeneficioRefeicaoCesta createCadastroBeneficioRefeicaoCesta(Colaborador colaborador) {
        CadastroBeneficioRefeicaoCesta cadastroBeneficioRefeicaoCesta = null;
        if (isNotNull(colaborador.getLocalTrabalhoColaboradorCidade())
                && isEquals(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getPersonalizarValoresBeneficios(), EnumConstantsMentorSimNao.SIM.getValue())) {
            cadastroBeneficioRefeicaoCesta = criarBeneficiarioPorLocalTrabalho(colaborador);
        } else if (isNotNull(colaborador.getSindicato()) && (isEquals(colaborador.getSindicato().getPossuiBeneficioCesta(), EnumConstantsMentorSimNao.SIM.getValue())
                || isEquals(colaborador.getSindicato().getPossuiPagamentoRefeicao(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            cadastroBeneficioRefeicaoCesta = criarBeneficioPorSindicato(colaborador);
        }
        return cadastroBeneficioRefeicaoCesta;
    }

    /**
     * All value fields come from the work-location settings. Fixed total, fixed discount and
     * absence limit are copied here, which the union path does not do, and the benefit period
     * starts at the admission date.
     */
    private CadastroBeneficioRefeicaoCesta criarBeneficiarioPorLocalTrabalho(Colaborador colaborador) {
        CadastroBeneficioRefeicaoCesta cadastroBeneficioRefeicaoCesta = new CadastroBeneficioRefeicaoCesta();
        cadastroBeneficioRefeicaoCesta.setEmpresa(colaborador.getEmpresa());
        cadastroBeneficioRefeicaoCesta.setDataCadastro(colaborador.getDataCadastro());

        cadastroBeneficioRefeicaoCesta.setValorVale(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getValorVale());
        cadastroBeneficioRefeicaoCesta.setValorSomadoArquivo(0.0);
        cadastroBeneficioRefeicaoCesta.setPercDescontoVA(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getPercDescontoVA());
        cadastroBeneficioRefeicaoCesta.setValorDescVA(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getValorDescontoVA());
        cadastroBeneficioRefeicaoCesta.setDiasApuracaoVA(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getDiasApuracaoVale());

        cadastroBeneficioRefeicaoCesta.setValorCestaBasica(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getValorCestaBasica());
        // These flags match the union path: NaoValidarDias and SomarCestaBasicaAlimentacao are
        // NAO, and DescontarFolha is SIM. Unlike that path, RecebeCestaBasica is set to NAO here
        // whatever basket value the location holds.
        cadastroBeneficioRefeicaoCesta.setNaoValidarDias(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setSomarCestaBasicaAlimentacao(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setDescontarFolha(EnumConstantsMentorSimNao.SIM.getValue());
        cadastroBeneficioRefeicaoCesta.setRecebeCestaBasica(EnumConstantsMentorSimNao.NAO.getValue());

        // Ticket type and supplier come from the location, whereas the union path hard-codes the
        // ticket type.
        cadastroBeneficioRefeicaoCesta.setTipoTicket(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getTipoTicket());
        cadastroBeneficioRefeicaoCesta.setFornecedor(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getFornecedorTicket());
        cadastroBeneficioRefeicaoCesta.setInformarValorManual(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setRecebeCestaBasica(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setPeriodoBeneficio(colaborador.getDataAdmissao());

        cadastroBeneficioRefeicaoCesta.setValorTotalFixo(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getValorTotalFixo());
        cadastroBeneficioRefeicaoCesta.setValorDescontoFixo(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getValorDescontoFixo());
        cadastroBeneficioRefeicaoCesta.setLimiteFaltas(colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getLimiteFaltas());
        cadastroBeneficioRefeicaoCesta.setColaborador(colaborador);
        return cadastroBeneficioRefeicaoCesta;
    }

    /**
     * Looks up the union's latest agreement by its identifier and returns null when there is none,
     * so the public method returns null too and nothing gets saved. Amounts, discount percentage,
     * discount value, counting days and supplier come from the agreement. ValorTotalFixo is forced
     * to 0.0, and the fixed discount and absence limit are left unset.
     */
    private CadastroBeneficioRefeicaoCesta criarBeneficioPorSindicato(Colaborador colaborador) {
        CadastroConvencaoColetiva convencao = serviceCadastroConvencaoColetivaImpl.findLastConvencaoPorSindicato(colaborador.getSindicato().getIdentificador());
        if (isNull(convencao)) {
            return null;
        }
        CadastroBeneficioRefeicaoCesta cadastroBeneficioRefeicaoCesta = new CadastroBeneficioRefeicaoCesta();
        cadastroBeneficioRefeicaoCesta.setEmpresa(colaborador.getEmpresa());
        cadastroBeneficioRefeicaoCesta.setDataCadastro(colaborador.getDataCadastro());

        cadastroBeneficioRefeicaoCesta.setValorVale(convencao.getValorValeAlimentacao());
        cadastroBeneficioRefeicaoCesta.setValorTotalFixo(0.0);
        cadastroBeneficioRefeicaoCesta.setValorSomadoArquivo(0.0);

        cadastroBeneficioRefeicaoCesta.setValorCestaBasica(convencao.getValorCestaBasica());
        cadastroBeneficioRefeicaoCesta.setNaoValidarDias(EnumConstantsMentorSimNao.NAO.getValue());

        cadastroBeneficioRefeicaoCesta.setSomarCestaBasicaAlimentacao(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setDescontarFolha(EnumConstantsMentorSimNao.SIM.getValue());
        // The basket flag copies the union's own SIM/NAO value, so a union offering only meal
        // payment yields a record with RecebeCestaBasica NAO.
        cadastroBeneficioRefeicaoCesta.setRecebeCestaBasica(colaborador.getSindicato().getPossuiBeneficioCesta());

        // On this path the ticket type is always the meal-ticket constant, even when the union
        // qualified only through its basket flag.
        cadastroBeneficioRefeicaoCesta.setTipoTicket(EnumConstRecBeneficiosColaborador.RECEBE_TICKET_REFEICAO.getValue());
        cadastroBeneficioRefeicaoCesta.setFornecedor(convencao.getFornecedorTicket());
        cadastroBeneficioRefeicaoCesta.setInformarValorManual(EnumConstantsMentorSimNao.NAO.getValue());
        cadastroBeneficioRefeicaoCesta.setRecebeCestaBasica(colaborador.getSindicato().getPossuiBeneficioCesta());
        cadastroBeneficioRefeicaoCesta.setPeriodoBeneficio(colaborador.getDataAdmissao());
        cadastroBeneficioRefeicaoCesta.setPercDescontoVA(convencao.getPercDescontoVA());
        cadastroBeneficioRefeicaoCesta.setValorDescVA(convencao.getValorDescontoVale());
        cadastroBeneficioRefeicaoCesta.setDiasApuracaoVA(convencao.getDiasApuracaoVale());

        cadastroBeneficioRefeicaoCesta.setColaborador(colaborador);
        return cadastroBeneficioRefeicaoCesta;
    }
}
