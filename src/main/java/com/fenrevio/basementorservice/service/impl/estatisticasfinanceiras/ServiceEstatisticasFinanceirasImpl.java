/*
 * Gathers the financial statistics and totals a caller asks for about a person or person group and
 * turns them into lists or DTOs. Each public method loads the entity by id through the matching
 * injected service, then delegates the calculation to another service: per-person statistics,
 * group statistics, order totals by situation group or settlement totals by payment form. It then
 * copies the result into plain objects. It keeps no mutable state; all seven collaborators are
 * final and set once by constructor injection, so the methods can be called in any order.
 */
package com.fenrevio.basementorservice.service.impl.estatisticasfinanceiras;

import com.fenrevio.basementor.model.impl.EstatisticasGrupoPessoas;
import com.fenrevio.basementor.model.impl.EstatisticasPessoa;
import com.fenrevio.basementor.model.vo.GrupoDeSituacoes;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.impl.estatisticasfinanccomercpessoa.ServiceEstatisticasFinancComercPessoaImpl;
import com.fenrevio.basementorservice.service.impl.estatisticasfinanccomercpessoa.ServiceEstatisticasFinancGrupoPessoasImpl;
import com.fenrevio.basementorservice.service.impl.grupodebaixa.ServiceGrupoDeBaixaImpl;
import com.fenrevio.basementorservice.service.impl.grupodesituacoes.ServiceGrupoDeSituacoesImpl;
import com.fenrevio.basementorservice.service.impl.grupopessoas.ServiceGrupoPessoasImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.estatisticasfinanceiras.Web.DTOTotalOperacaoBaixa;
import com.fenrevio.touchvomodel.vo.estatisticasgrupopessoas.DTOEstatisticasGrupoPessoas;
import com.fenrevio.touchvomodel.vo.formapagamentobaixa.Web.DTOFormaPagamentoBaixa;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEstatisticasFinanceirasImpl {

    private final ServiceEstatisticasFinancComercPessoaImpl serviceEstatisticasFinancComercPessoa;
    private final ServiceGrupoPessoasImpl serviceGrupoPessoas;
    private final ServiceEstatisticasFinancGrupoPessoasImpl serviceEstatisticaFinancGrupoPessoas;
    private final ServicePessoaImpl servicePessoa;
    private final ServiceGrupoDeSituacoesImpl serviceGrupoDeSituacoes;
    private final ServicePedidoImpl servicePedido;
    private final ServiceGrupoDeBaixaImpl serviceGrupoDeBaixa;

    @Autowired
    public ServiceEstatisticasFinanceirasImpl(ServiceEstatisticasFinancComercPessoaImpl serviceEstatisticasFinancComercPessoa, ServiceGrupoPessoasImpl serviceGrupoPessoas, ServiceEstatisticasFinancGrupoPessoasImpl serviceEstatisticaFinancGrupoPessoas, ServicePessoaImpl servicePessoa, ServicePedidoImpl servicePedido, ServiceGrupoDeSituacoesImpl serviceGrupoDeSituacoes, ServiceGrupoDeBaixaImpl serviceGrupoDeBaixa) {
        this.serviceEstatisticasFinancComercPessoa = serviceEstatisticasFinancComercPessoa;
        this.serviceGrupoPessoas = serviceGrupoPessoas;
        this.serviceEstatisticaFinancGrupoPessoas = serviceEstatisticaFinancGrupoPessoas;
        this.servicePessoa = servicePessoa;
        this.serviceGrupoDeSituacoes = serviceGrupoDeSituacoes;
        this.servicePedido = servicePedido;
        this.serviceGrupoDeBaixa = serviceGrupoDeBaixa;
    }

    public Pessoa pesquisarPessoa(Long idPessoa) {
        return servicePessoa.get(idPessoa);
    }

    /**
     * Returns the members of the person's group, not the person alone; the result is a fresh
     * LinkedList, so callers can change it without touching the group's own collection.
     */
    public List<Pessoa> pesquisarPessoasGrupoPessoa(Long idPessoa) {
        Pessoa pessoa = servicePessoa.get(idPessoa);
        List<Pessoa> pessoas = new LinkedList<>();
        // An empty list comes back when the person is not found, has no group, or the group's
        // ativo flag is anything other than 1; the checks run in that order so no getter is called
        // on null.
        if (!TMethods.isNull(pessoa) && !TMethods.isNull(pessoa.getGrupoPessoas()) && TMethods.isEquals(pessoa.getGrupoPessoas().getAtivo(), Short.valueOf((short) 1))) {
            pessoas.addAll(pessoa.getGrupoPessoas().getPessoas());
        }
        return pessoas;
    }

    /**
     * One statistics entry is built per non-null id, in input order; null ids are skipped, so the
     * result can be shorter than the input, and an input that TMethods.isWithData rejects gives an
     * empty list.
     */
    public List<EstatisticasPessoa> pesquisarEstatisticasPessoa(List<Long> idsPessoas, Short desconsiderarTitulosDeDevolucao, OpcoesFinanceiras opcoesFinanceiras) {
        List<EstatisticasPessoa> result = new LinkedList<>();
        if (TMethods.isWithData(idsPessoas)) {
            for (Long idPessoa : idsPessoas) {
                if (idPessoa != null) {
                    // The callee takes the options before the devolution flag, the reverse of this
                    // method's parameter order.
                    result.add(serviceEstatisticasFinancComercPessoa.findEstatisticasPessoa(idPessoa, opcoesFinanceiras, desconsiderarTitulosDeDevolucao));
                }
            }
        }
        return result;
    }

    /**
     * opcoesFinanceiras must be non-null because its cheque option is read at once;
     * ToolMethods.isAffirmative turns that option into the Boolean that decides whether cheques
     * reduce the available limit.
     */
    public DTOEstatisticasGrupoPessoas pesquisarEstatisticasGrupoPessoa(Long idGrupoPessoa, OpcoesFinanceiras opcoesFinanceiras) {
        GrupoPessoas grupoPessoas = serviceGrupoPessoas.get(idGrupoPessoa);
        EstatisticasGrupoPessoas estatisticas = serviceEstatisticaFinancGrupoPessoas.findEstatisticasGrupoPessoas(grupoPessoas, ToolMethods.isAffirmative(opcoesFinanceiras.getIncluirChequeAnCred()));
        DTOEstatisticasGrupoPessoas dto = new DTOEstatisticasGrupoPessoas();

        // The group's display text is whatever String.valueOf gives for the GrupoPessoas object,
        // so it follows that class's toString.
        dto.setGrupoPessoas(String.valueOf(estatisticas.getGrupoPessoas()));
        dto.setGrupoPessoasIdentificador(estatisticas.getGrupoPessoas().getIdentificador());
        dto.setDataLiberacaoGrupo(estatisticas.getDataLiberacao());
        // Null when the group has no credit release date, since the limit date is only set in that
        // case.
        dto.setDataVencimentoGrupo(estatisticas.getDataLimite());
        dto.setDiasValidadeGrupo(estatisticas.getDiasValidade());
        dto.setValorLimiteCreditoGrupo(estatisticas.getLimiteCredito());
        dto.setValorLimiteCreditoFinanceiroGrupo(estatisticas.getLimiteCreditoFinanceiro());
        dto.setSaldoTitulosAbertoGrupo(estatisticas.getSaldoAberto());
        dto.setSaldoTitulosVencidosAbertosGrupo(estatisticas.getSaldoVencido());
        dto.setValorChequesDevolvidosGrupo(estatisticas.getChequesDevolvidos());
        dto.setValorNaoCompensadosGrupo(estatisticas.getChequesNaoCompensados());
        dto.setValorDisponivelGrupo(estatisticas.getLimiteDisponivel());

        return dto;
    }

    /**
     * The situation group is loaded first, so the order total is computed from the entity rather
     * than the raw id.
     */
    public Double pesquisaTotalPedidosPorGrupoSituacao(Long idGrupoSituacao, Long idPessoa) {
        GrupoDeSituacoes grupo = serviceGrupoDeSituacoes.get(idGrupoSituacao);
        return servicePedido.findTotalPedidosPorGrupoSituacao(grupo, idPessoa);
    }

    public DTOTotalOperacaoBaixa pesquisarTotalBaixaFormaPagamento(Long idPessoa, Short tipoFormaPagamento, Short pagRec) {
        Pessoa pessoa = servicePessoa.get(idPessoa);
        HashMap result = serviceGrupoDeBaixa.findTotalOperacaoByFormaPagamentoPessoa(pessoa, tipoFormaPagamento, pagRec);
        DTOTotalOperacaoBaixa dto = new DTOTotalOperacaoBaixa();
        // A null map gives a DTO with neither field set; otherwise the values are read by the keys
        // totalOperacao and quantidadeTitulos and cast to Double and Long, so a value of another
        // type throws ClassCastException.
        if (result != null) {
            dto.setTotalOperacao((Double) result.get("totalOperacao"));
            dto.setQuantidadeTitulos((Long) result.get("quantidadeTitulos"));
        }
        return dto;
    }

    /**
     * Same as the per-person version, but the settlement totals are taken over a person group
     * loaded by id.
     */
    public DTOTotalOperacaoBaixa pesquisarTotalBaixaFormaPagamentoGrupoPessoa(Long idGrupoPessoa, Short tipoFormaPagamento, Short pagRec) {
        GrupoPessoas grupoPessoas = serviceGrupoPessoas.get(idGrupoPessoa);
        HashMap result = serviceGrupoDeBaixa.findTotalOperacaoByFormaPagamentoGrupoPessoa(grupoPessoas, tipoFormaPagamento, pagRec);
        DTOTotalOperacaoBaixa dto = new DTOTotalOperacaoBaixa();
        if (result != null) {
            dto.setTotalOperacao((Double) result.get("totalOperacao"));
            dto.setQuantidadeTitulos((Long) result.get("quantidadeTitulos"));
        }
        return dto;
    }

    /**
     * Codes 0 to 5, 7 and 11 are always listed; 9 and 10 appear only when card settlements are
     * enabled, and 6 and 8 are never offered. The card entries, when present, come after code 11,
     * so the list is not sorted by code.
     */
    public List<DTOFormaPagamentoBaixa> getFormasPagamentoBaixa(OpcoesFinanceiras opcoesFinanceiras) {
        List<DTOFormaPagamentoBaixa> formas = new LinkedList<>();
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 0), "Cheque"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 1), "Conta Valor"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 2), "Devolução"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 3), "Falta de Pagamento"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 4), "Cheque de Terceiros"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 5), "Borderô de Cobrança"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 7), "Titulo Antecipado"));
        formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 11), "Compensação Titulos"));
        // The option is unboxed with shortValue, so a null liberarBaixasCartao throws
        // NullPointerException; any value other than 1 leaves out the card forms.
        if (1 == opcoesFinanceiras.getLiberarBaixasCartao().shortValue()) {
            formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 9), "Cartão de Débito"));
            formas.add(new DTOFormaPagamentoBaixa(Short.valueOf((short) 10), "Cartão de Crédito"));
        }
        return formas;
    }

}
