/*
 * Computes a batch of salary updates for one company's collaborators. calculaAtualizacaoSalarial
 * loads current ColaboradorSalario records, either for explicit collaborators or for collaborator
 * types. possuiFaixas then keeps the active ones that match an item, and criarColaboradoresSalario
 * builds new records valued by percentage or by an informed amount. Salary bands are compared
 * against getValorSalario, which turns the stored value into a monthly figure by salary-type code.
 * Each stage throws ExceptionRuntimeBase with its own E.ERP.0463 code when nothing qualifies, and
 * a new record is kept only when the salary rises.
 */
package com.fenrevio.basementorservice.components.colaborador;

import com.fenrevio.basementor.constants.enums.atualizacaosalarial.EnumConstTipoAtualizacao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.colaboradorsalario.ServiceColaboradorSalarioImpl;
import com.fenrevio.basementorservice.service.impl.tipocolaborador.ServiceTipoColaboradorImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchvomodel.vo.atualizacaosalarial.web.DTOAtualizacaoSalarial;
import com.fenrevio.touchvomodel.vo.atualizacaosalarial.web.TempDadosAtualizacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("unchecked")
public class CompAtualizacaoSalarialColaborador extends BaseMethods {

    @Autowired
    private ServiceColaboradorSalarioImpl serviceColaboradorSalario;
    @Autowired
    private ServiceTipoColaboradorImpl serviceTipoColaborador;
    @Autowired
    private ServiceColaboradorImpl serviceColaborador;


    public List<ColaboradorSalario> calculaAtualizacaoSalarial(TempDadosAtualizacao dadosAtualizacao, Empresa empresa) {
        // The period arrives as a numeric value and is wrapped in a Date. It serves both to look
        // up salaries and as the basis for the new records' effective date.
        Date periodo = new Date(dadosAtualizacao.getPeriodo());

        List<ColaboradorSalario> cs = new ArrayList<>();

        // A non-null collaborator list takes precedence even when empty. The type list is used
        // only when the collaborator list is null.
        if (dadosAtualizacao.getColaboradores() != null) {
            List<Colaborador> aux = serviceColaborador.buildToEntity(dadosAtualizacao.getColaboradores());
            cs = serviceColaboradorSalario.getColaboradoresColaboradores(aux, empresa, periodo);
        } else if (dadosAtualizacao.getTipoColaboradores() != null && !dadosAtualizacao.getTipoColaboradores().isEmpty()) {
            List<TipoColaborador> aux = serviceTipoColaborador.buildToEntity(dadosAtualizacao.getTipoColaboradores());
            cs = serviceColaboradorSalario.getColaboradores(aux, empresa, periodo);
        }

        // cs is still empty when neither selection is given, so both a missing selection and a
        // selection with no salary records end in error 001.
        if (cs == null || cs.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0463.001"));
        }


        List<ColaboradorSalario> at = possuiFaixas(cs, dadosAtualizacao.getItemAtualizacaoSalarial(), periodo);
        List<ColaboradorSalario> returned = new ArrayList<>();

        // Any value other than INFORMAR_VALOR's is handled as percentage mode.
        if (dadosAtualizacao.getPercentualValor().equals(EnumConstTipoAtualizacao.INFORMAR_VALOR.getValue())) {
            // Atualizando por valor informado;
            returned = criarColaboradoresSalario(at, periodo, dadosAtualizacao.getItemAtualizacaoSalarial(), EnumConstTipoAtualizacao.INFORMAR_VALOR);
        } else {
            returned = criarColaboradoresSalario(at, periodo, dadosAtualizacao.getItemAtualizacaoSalarial(), EnumConstTipoAtualizacao.INFORMAR_PERCENTUAL);
        }


        return returned;
    }

    /**
     * Returns false at the first item lacking a monthly ceiling. An empty list yields true.
     */
    Boolean validaInformadoSalarioLimite(List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens) {
        for (DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial i : itens) {
            if (i.getSalarioMensalAte() == null) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    List possuiFaixas(
            List<ColaboradorSalario> colaboradoresSalario,
            List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens,
            Date periodo
    ) {
        List ret = new ArrayList<>();

        // A null item list skips this check and fails with error 003 below. A list where any item
        // lacks salarioMensalAte fails here with error 002.
        if (itens != null && !validaInformadoSalarioLimite(itens)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0463.002"));
        }

        if (itens != null && !itens.isEmpty()) {
            // Inactive collaborators are dropped. An active one is added at most once, at the
            // first item it fits: either its monthly salary is at or below a ceiling-only item, or
            // its admission day equals a date-only item. Example: ceilings 2000 and 5000 with a
            // monthly salary of 3000 means it is kept via the second item.
            for (ColaboradorSalario x : colaboradoresSalario) {
                if (isAffimative(x.getColaborador().getAtivo())) {
                    for (DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial y : itens) {
                        if (y.getDataParametro() == null && y.getSalarioMensalAte() != null) {
                            if (getValorSalario(x.getColaborador(), periodo) <= y.getSalarioMensalAte()) {
                                ret.add(x);
                                break;
                            }
                        } else if (y.getDataParametro() != null && y.getSalarioMensalAte() == null) {
                            // Time of day is stripped from both dates, so only the calendar day is
                            // compared.
                            if (isEquals(ToolDate.dataSemHora(y.getDataParametro()),
                                    ToolDate.dataSemHora(x.getColaborador().getDataAdmissao()))) {
                                ret.add(x);
                                break;
                            }
                        }
                    }
                }
            }
            return ret;

        } else {
            // A null or empty item list ends in error 003.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0463.003"));
        }


    }

    /**
     * The type code must parse as an integer, or NumberFormatException is thrown. Codes 1 to 3
     * return the service value unchanged. Code 4 multiplies it by diasJornada. Code 5 multiplies
     * it by diasJornada and horasTrabDia and rounds to 2 decimals. Codes 6, 7 and any other return
     * 0.0. Example: code 5 with a value of 10.0, 22 days and 8 hours gives 1760.0.
     */
    Double getValorSalario(Colaborador colaborador, Date periodo) {
        String cod = colaborador.getTipoSalario().getCodigo();
        Integer codigo = Integer.valueOf(cod);
        Double valor = 0.0;

        switch (codigo) {
            case 1:
            case 2:
            case 3:
                valor = serviceColaboradorSalario.findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodo);
                return valor;

            case 4:
                valor = serviceColaboradorSalario.findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodo);
                valor = valor * (colaborador.getDiasJornada());
                return valor;
            case 5:
                valor = serviceColaboradorSalario.findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodo);
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                valor = ToolFormatter.arrredondarNumero(valor, 2);
                return valor;

            case 6:
            case 7:
            default:
                return valor;
        }

    }

    // Criar novos ColaboradoresSalario para ser alterado;
    List criarColaboradoresSalario(
            List<ColaboradorSalario> salarios,
            Date periodo,
            List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens,
            EnumConstTipoAtualizacao tipo) {
        List<ColaboradorSalario> listaAtualizada = new ArrayList<>();

        /**
         * Para cada um verificar a faixa do salario.
         * Calcular novo salario de acordo com o item de acordo com o aumento! Este Aumento pode ser porcentagem ou o valor!
         */
        for (ColaboradorSalario cSal : salarios) {
            // Each source record yields a fresh record sharing the same Colaborador object. It is
            // stamped with the current date and an effective date from converterPeriodoDate, and
            // the old value is kept as valorSalarioAnterior.
            ColaboradorSalario novoCSal = new ColaboradorSalario();
            novoCSal.setColaborador(cSal.getColaborador());
            novoCSal.setDataCadastro(ToolDate.getCurrentDate());
            novoCSal.setPeriodo(converterPeriodoDate(periodo, cSal.getPeriodo()));
            novoCSal.setValorSalarioAnterior(cSal.getValorSalario());


            if (tipo == EnumConstTipoAtualizacao.INFORMAR_VALOR) {
                novoCSal.setValorSalario(calcularNovoSalarioPorValor(cSal, novoCSal, itens, periodo));
            } else {
                novoCSal.setValorSalario(calcularNovoSalario(cSal, itens, periodo));
            }

            // This writes the new value onto the shared Colaborador entity, including records that
            // are dropped below because the salary did not rise.
            novoCSal.getColaborador().setValorSalario(novoCSal.getValorSalario());
            novoCSal.setFuncao(cSal.getFuncao());
            // Validando para salvar somente maior!
            if (novoCSal.getValorSalario() > novoCSal.getValorSalarioAnterior()) {
                listaAtualizada.add(novoCSal);
            }
        }
        // If no collaborator's salary rose, error 004 is thrown.
        if (listaAtualizada.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0463.004"));
        }
        return listaAtualizada;
    }

    /**
     * Equal periods also go to the following day, so the effective date always falls strictly
     * after the found record's period.
     */
    Date converterPeriodoDate(Date periodo, Date periodoEncontrado) {
        // Se o periodo informado for posterior ao encontrado, usa-o; senão, usa o dia seguinte ao periodo encontrado;
        if (!periodo.equals(periodoEncontrado) && !periodo.before(periodoEncontrado)) {
            return periodo;
        } else {
            return ToolDate.nextDays(periodoEncontrado, 1);
        }
    }

    Double calcularNovoSalario(
            ColaboradorSalario vo,
            List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens,
            Date periodo) {

        // The base for the raise is the record's stored value, not the monthly figure from
        // getValorSalario that chose the item.
        Double salarioAnterior = vo.getValorSalario();
        Double salarioAtual = 0.0;

        // Carregando o item;
        DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial item = pegarItemPorColaboradorSalario(vo, itens, periodo);
        // Caso seja nulo, preencher como 0;
        if (item.getPercentualAumento() == null) {
            // The default is written back into the shared item, so later collaborators matched to
            // the same item also see 0.0.
            item.setPercentualAumento(0.0);
        }
        // Caso seja nulo, preencher como 0;
        if (item.getValorParcela() == null) {
            item.setValorParcela(0.0);
        }

        //Porcentagem informada;
        salarioAtual = salarioAnterior + ((salarioAnterior * item.getPercentualAumento()) / 100) + item.getValorParcela();
        // Example: 2000.0 at 10% plus a parcela of 50.0 gives 2000 + 200 + 50 = 2250.0, then
        // rounded to 2 decimals.
        salarioAtual = ToolFormatter.arrredondarNumero(salarioAtual, 2);

        return salarioAtual;
    }

    DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial pegarItemPorColaboradorSalario(
            ColaboradorSalario cs,
            List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens,
            Date periodo) {

        // Items are scanned in list order and the first whose ceiling is at or above the monthly
        // salary wins. With ceilings 5000 then 2000, a salary of 1500 gets the 5000 item.
        for (DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial item : itens) {
            if (item.getSalarioMensalAte() >= getValorSalario(cs.getColaborador(), periodo)) {
                return item;
            }
        }

        // Null is returned when no ceiling reaches the monthly salary.
        return null;
    }

    Double calcularNovoSalarioPorValor(
            ColaboradorSalario vo,
            ColaboradorSalario novoSal,
            List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itens,
            Date periodo) {

        // In value mode, percentualAumento holds the new amount itself rather than a rate of
        // increase.
        Double salarioAtual = 0.0;

        // Carregando o item;
        DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial item = pegarItemPorColaboradorSalario(vo, itens, periodo);
        // Caso seja nulo, preencher como 0;
        if (item.getPercentualAumento() == null) {
            item.setPercentualAumento(0.0);
        }
        // Caso seja nulo, preencher como 0;
        if (item.getValorParcela() == null) {
            item.setValorParcela(0.0);
        }

        //Valor informado;
        if (vo.getColaborador().getTipoSalario().getCodigo().equals("5")) {
            // Para o tipo de salario 5, dividir o valor informado pelos dias de jornada e horas trabalhadas por dia
            salarioAtual = item.getPercentualAumento() / (vo.getColaborador().getDiasJornada()) / (vo.getColaborador().getHorasTrabDia());
            // Example: an informed 1760.0 over 22 days and 8 hours gives 10.0, rounded to 2
            // decimals.
            salarioAtual = ToolFormatter.arrredondarNumero(salarioAtual, 2);
            // Atualizando % informada no item e enviado para salvar para mostrar em tela;
            novoSal.setPercAumento(item.getPercentualAumento());
        } else {
            // For all other salary types, the informed amount becomes the new salary unchanged.
            salarioAtual = item.getPercentualAumento();
        }

        return salarioAtual;
    }

}
