/*
 * Supplies numeric values for the special order-release variables that an expression evaluator
 * requests. Each variable name is routed to a calculation over the order, its billing unit, the
 * customer's person and that person's group. Every result is a Double: amounts pass through, day
 * counts are converted, and yes/no checks come back as 1.0 or 0.0. The values map plays two roles:
 * it carries the context objects keyed by their class's canonical name, and it caches computed
 * results keyed by each variable's enum value. The available-limit calculations read debt and
 * cheque totals from that cache and query the services only for missing entries, so reusing one
 * map across an evaluation avoids repeated lookups.
 */
package com.fenrevio.basementorservice.components.validacaoliberacaopedido;

import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedidoVarEspeciais;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.service.impl.chequeterceiros.ServiceChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.saldotitulo.ServiceSaldoTituloImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ListenerAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Map;

/**
 * Implements the evaluator listener. isAvailable says whether a name belongs to this variable set,
 * and processVar computes that variable's value from the context held in the map.
 */
public class CompAvaExpVariablePedido implements ListenerAvaliadorExpressoes {
    //Services

    private static final ServiceSaldoTituloImpl serviceSaldoTitulo = ConfApplicationContext.getBean(ServiceSaldoTituloImpl.class);
    /**
     * Like the balance service above, these beans are fetched once, when the class is initialized,
     * and shared by every instance. The context must therefore already hold them at that point.
     */
    private static final ServiceTituloImpl serviceTitulo = ConfApplicationContext.getBean(ServiceTituloImpl.class);
    private static final ServiceChequeTerceirosImpl serviceChequeTerceiros = ConfApplicationContext.getBean(ServiceChequeTerceirosImpl.class);
    private static final ServicePedidoImpl servicePedido = ConfApplicationContext.getBean(ServicePedidoImpl.class);
    private static final ServiceNotaFiscalPropriaImpl serviceNotaPropria = ConfApplicationContext.getBean(ServiceNotaFiscalPropriaImpl.class);

    @Override
    public Double processVar(String var, String[] otherValues, Map<String, Object> values) {
        // Stays the result for any enum constant that has no case in the switch below.
        Double ret = 0.0;
        // Context objects are stored under their class's canonical name. A missing entry yields
        // null here, and the helpers that test their argument then return 0.0.
        Pedido ped = (Pedido) values.get(Pedido.class.getCanonicalName());
        Pessoa pes = (Pessoa) values.get(Pessoa.class.getCanonicalName());
        UnidadeFatCliente unid = (UnidadeFatCliente) values.get(UnidadeFatCliente.class.getCanonicalName());
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) values.get(OpcoesFinanceiras.class.getCanonicalName());

        // The order of the cases has no meaning. The order in which the evaluator asks for
        // variables does matter, because several helpers reuse results that earlier variables left
        // in values.
        switch (EnumValidacaoPedidoVarEspeciais.get(var)) {
            case EXP_VALOR_PEDIDOS_GR_SITUACAO_CLIENTE:
                ret = getValorPedidosGrupoSituacaoCliente(otherValues, ped);
                break;
            case EXP_VALOR_PEDIDOS_SITUACAO_CLIENTE:
                ret = getValorPedidosSituacaoCliente(otherValues, ped);
                break;
            case EXP_VALOR_PEDIDOS_ABERTOS_PESSOA:
                ret = getValorPedidosAbertosPessoa(ped, values);
                break;
            case EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS:
                ret = getValorPedidosAbertosGrupoPessoas(ped, values);
                break;
            case EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_PESSOA:
                // Passes the unit separately from ped: the limit part uses the unit's person,
                // while the open-order part uses the order's customer.
                ret = getLimiteDisponivelPedidosAbertosPessoa(ped, unid, values);
                break;
            case EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_GR_PESSOA:
                ret = getLimiteDisponivelPedidosAbertosGrupoPessoa(ped, unid, values);
                break;
            case EXP_VALOR_PEDIDOS_GR_SITUACAO_GR_PESSOAS:
                ret = getValorPedidosGrupoSituacaoGrupoPessoas(otherValues, ped);
                break;
            case EXP_VALOR_PEDIDOS_SITUACAO_GR_PESSOAS:
                ret = getValorPedidosSituacaoGrupoPessoas(otherValues, ped);
                break;

            case EXP_DATA_ULTIMO_TITULO_CARTORIO:
                ret = getDataUltimoTituloCartorio(ped, values);
                break;
            case EXP_DATA_ULTIMO_TITULO_PROTESTO:
                ret = getDataUltimoTituloProtesto(ped, values);
                break;
            case EXP_DATA_ULTIMO_TITULO_SUSTADO:
                ret = getDataUltimoTituloSustado(ped, values);
                break;
            case EXP_SALDO_DEVEDOR_PESSOA:
                ret = getSaldoDevedorPessoa(pes, values);
                break;
            case EXP_CHEQUE_DEVOLVIDO_PESSOA:
                ret = getChequeDevolvidoPessoa(pes, values);
                break;
            case EXP_CHEQUE_NAO_COMPENSADO_PESSOA:
                ret = getChequeNaoCompensadoPessoa(pes, values);
                break;
            case EXP_SALDO_VENCIDO_PESSOA:
                ret = getSaldoVencidoPessoa(pes, values, opcoesFinanceiras);
                break;
            case EXP_SALDO_VENCIDO_PESSOA_EXC_DIAS_NAO_UTEIS:
                ret = getSaldoVencidoPessoaExcluindoDiasNaoUteis(pes, values, opcoesFinanceiras);
                break;
            case EXP_DIAS_ULTIMA_COMPRA_CLIENTE:
                ret = getDiasUltimaCompraCliente(unid, values);
                break;
            case EXP_LIMITE_DISPONIVEL:
                // Uses the person from the context, not the unit's person, to compute the
                // customer's remaining credit.
                ret = getLimiteDisponivel(pes, unid, values);
                break;
            case EXP_SALDO_DEVEDOR_GRUPO_PESSOA:
                ret = getSaldoDevedorGrupoPessoa(pes, values);
                break;
            case EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA:
                ret = getChequeDevolvidoGrupoPessoa(pes, values);
                break;
            case EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA:
                ret = getChequeNaoCompensadoGrupoPessoa(pes, values);
                break;
            case EXP_SALDO_VENCIDO_GRUPO_PESSOA:
                ret = getSaldoVencidoGrupoPessoa(pes, opcoesFinanceiras, values);
                break;
            case EXP_SALDO_VENCIDO_GRUPO_PESSOA_EXC_DIAS_NAO_UTEIS:
                ret = getSaldoVencidoGrupoPessoaExcluindoDiasNaoUteis(pes, values, opcoesFinanceiras);
                break;
            case EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA:
                ret = getLimiteDisponivelGrupoPessoa(pes, unid, values);
                break;
            case EXP_PEDIDO_POSSUI_NF:
                // Yes/no checks are encoded as 1.0 or 0.0 so they can take part in numeric
                // expressions.
                ret = verificaPedidoPossuiNF(ped);
                break;
            case EXP_PEDIDO_POSSUI_EXP:
                ret = verificaPedidoPossuiExpedicao(ped);
                break;
            case EXP_DIAS_VALIDADE_LIMITE:
                ret = verificaLimiteDiasValidade(unid);
                break;
            case EXP_DIAS_VALIDADE_IMA:
                ret = verificaDiasValidadeIMA(unid);
                break;
            case EXP_INFORMADO_GRUPO_PESSOA:
                ret = informadoGrupoPessoa(pes);
                break;
            case EXP_DIAS_VALIDADE_LIMITE_GRUPO_PESSOA:
                ret = verificaLimiteDiasValidadeGrupoPessoa(pes);
                break;
            case EXP_PEDIDO_A_PRAZO:
                ret = getPedidoAPrazo(ped, values);
                break;
        }

        // A helper that returns null is reported as 0.0, so the evaluator never receives null from
        // this method.
        return (ret == null) ? 0.0 : ret;
    }

    /**
     * Verifica se enum existe no avaliador.
     */
    @Override
    public boolean isAvailable(String var
    ) {
        // Compares case-insensitively against each constant's value string. equalsIgnoreCase is
        // false for a null argument, so a null var returns false.
        for (EnumValidacaoPedidoVarEspeciais e : EnumValidacaoPedidoVarEspeciais.values()) {
            if (e.getValue().equalsIgnoreCase(var)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the date of the customer person's latest receivable title from the protest lookup. It
     * counts the days from that date to now using the exclusive day difference, and returns 0 when
     * there is no such title.
     */
    private static Integer getDiasUltimoTituloProtesto(Cliente cliente) {
        Date dataUltimoTitulo = serviceTitulo.findUltimaDataTituloProtesto(cliente.getPessoa().getIdentificador(), EnumConstTituloPagRec.TIPO_TITULO_REC);
        if (dataUltimoTitulo != null) {
            return ToolDate.diferenceDayBetweenDatesExclusive(dataUltimoTitulo, new Date());
        }
        return 0;
    }

    /**
     * Same day count as the protest version, using the suspended-title lookup.
     */
    private Integer getDiasUltimoTituloSustado(Cliente cliente) {
        Date dataUltimoTitulo = serviceTitulo.findUltimaDataTituloSustado(cliente.getPessoa().getIdentificador(), EnumConstTituloPagRec.TIPO_TITULO_REC);
        if (dataUltimoTitulo != null) {
            return ToolDate.diferenceDayBetweenDatesExclusive(dataUltimoTitulo, new Date());
        }
        return 0;
    }

    /**
     * Same day count as the protest version, using the notary-title lookup.
     */
    private static Integer getDiasUltimoTituloCartorio(Cliente cliente) {
        Date dataUltimoTitulo = serviceTitulo.findUltimaDataTituloCartorio(cliente.getPessoa().getIdentificador(), EnumConstTituloPagRec.TIPO_TITULO_REC);
        if (dataUltimoTitulo != null) {
            return ToolDate.diferenceDayBetweenDatesExclusive(dataUltimoTitulo, new Date());
        }
        return 0;
    }

    /**
     * Debt balance of receivable titles as of now. tipo tells the service whether id identifies a
     * person or a group.
     */
    private static Double getSaldoDevedor(Long id, EnumConstSaldoTitPessoaGrupoPessoa tipo) {
        return serviceSaldoTitulo.getSaldoDevedorPessoa(id, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, tipo, new Date());
    }

    private static Double getSaldoChequesDevolvidos(Pessoa pessoa) {
        // Queries by the person's identifier; the group variants below do the same with the
        // group's identifier.
        return serviceChequeTerceiros.valorChequesDevolvidos(pessoa.getIdentificador());
    }

    private static Double getSaldoDevedorChequesNaoComp(Pessoa pessoa) {
        return serviceChequeTerceiros.valorChequesNaoCompensados(pessoa.getIdentificador());
    }

    private static Double getSaldoChequesDevolvidosGrupoPessoas(GrupoPessoas gr) {
        return serviceChequeTerceiros.valorChequesDevolvidosGrupoPessoas(gr.getIdentificador());
    }

    private static Double getSaldoDevedorChequesNaoCompGrupoPessoas(GrupoPessoas gr) {
        return serviceChequeTerceiros.valorChequesNaoCompensadosGrupoPessoa(gr.getIdentificador());
    }

    /**
     * Overdue receivable balance as of now; diasTolerancia is handed to the service unchanged.
     */
    private static Double getSaldoTitulosVencidos(Long id, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipo) {
        return serviceSaldoTitulo.getSaldoVencidoPessoa(id, diasTolerancia, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, tipo, new Date());
    }

    private static Integer getUltimaCompraCliente(Cliente cliente) {
        // The date of the last purchase comes from the own-invoice service. When it is null the
        // result is 0, otherwise it is the exclusive day count up to now.
        Date dataUltimaCompra = serviceNotaPropria.getDataUltimaCompraCliente(cliente);
        if (dataUltimaCompra != null) {
            return ToolDate.diferenceDayBetweenDatesExclusive(dataUltimaCompra, new Date());
        }
        return 0;
    }

    private Double getValorPedidosGrupoSituacaoCliente(String[] otherValues, Pedido ped) {
        if (ped != null) {
            // otherValues[0] is the identifier passed to the service. It must parse as a Long, or
            // Long.valueOf throws NumberFormatException. Extra entries are ignored, and an empty
            // array gives 0.0.
            if (otherValues.length > 0) {
                String id = otherValues[0];
                return servicePedido.getValorGrSituacaoCliente(Long.valueOf(id), ped.getUnidadeFatCliente().getCliente().getIdentificador());
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Same guards and parsing as the group-situation version, but calls the single-situation total
     * for the order's customer.
     */
    private Double getValorPedidosSituacaoCliente(String[] otherValues, Pedido ped) {
        if (ped != null) {
            if (otherValues.length > 0) {
                String id = otherValues[0];
                return servicePedido.getValorSituacaoCliente(Long.valueOf(id), ped.getUnidadeFatCliente().getCliente().getIdentificador());
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    private Double getValorPedidosAbertosPessoa(Pedido ped, Map<String, Object> values) {
        if (ped != null) {
            // Queries the open-order total for the order's customer.
            Double ret = servicePedido.getValorPedidoAberto(ped.getUnidadeFatCliente().getCliente());
            // Cached so that getLimiteDisponivelPedidosAbertosPessoa can skip a second query when
            // this variable is evaluated first.
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_VALOR_PEDIDOS_ABERTOS_PESSOA.getValue(), ret);
            return ret;
        } else {
            return 0.0;
        }
    }

    private Double getLimiteDisponivelPedidosAbertosPessoa(Pedido ped, UnidadeFatCliente unid, Map<String, Object> values) {
        if ((ped != null) && (unid != null)) {
            // Reuses the open-order total cached by getValorPedidosAbertosPessoa when present;
            // otherwise it queries the service directly.
            Double valorPedidoAberto = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_VALOR_PEDIDOS_ABERTOS_PESSOA.getValue());
            if (valorPedidoAberto == null) {
                valorPedidoAberto = servicePedido.getValorPedidoAberto(ped.getUnidadeFatCliente().getCliente());
            }
            // getLimiteDisponivel also fills the debt and cheque cache entries as a side effect.
            Double limiteDisp = getLimiteDisponivel(unid.getPessoa(), unid, values);
            // Example: a limit of 10000 minus debt of 3000, returned cheques of 500 and uncleared
            // cheques of 1500 gives 5000. Open orders of 2000 then leave 3000. The result goes
            // negative when open orders exceed what is left.
            limiteDisp = limiteDisp - valorPedidoAberto;
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_PESSOA.getValue(), limiteDisp);
            return limiteDisp;
        } else {
            return 0.0;
        }
    }

    private Double getValorPedidosGrupoSituacaoGrupoPessoas(String[] otherValues, Pedido ped) {
        // Needs at least one entry in otherValues and a group on the order's customer person;
        // otherwise it returns 0.0. The first entry is parsed as the Long identifier.
        if ((otherValues.length > 0) && (ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas() != null)) {
            String id = otherValues[0];
            return servicePedido.getValorGrSituacaoGrPessoas(Long.valueOf(id), ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas().getIdentificador());
        } else {
            return 0.0;
        }
    }

    private Double getValorPedidosSituacaoGrupoPessoas(String[] otherValues, Pedido ped) {
        // Same guards and parsing as the method above, but calls the single-situation total for
        // the customer's group.
        if ((otherValues.length > 0) && (ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas() != null)) {
            String id = otherValues[0];
            return servicePedido.getValorSituacaoGrPessoas(Long.valueOf(id), ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas().getIdentificador());
        } else {
            return 0.0;
        }
    }

    private Double getValorPedidosAbertosGrupoPessoas(Pedido ped, Map<String, Object> values) {
        Double ret = 0.0;
        // Starts from 0.0 and only queries and caches when there is an order whose customer person
        // belongs to a group, so the cache entry is set only in that case.
        if ((ped != null) && (ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas() != null)) {
            ret = servicePedido.getValorPedidoAbertoGrPessoas(ped.getUnidadeFatCliente().getCliente().getPessoa().getGrupoPessoas());
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS.getValue(), ret);
        }
        return ret;
    }

    private Double getLimiteDisponivelPedidosAbertosGrupoPessoa(Pedido ped, UnidadeFatCliente unid, Map<String, Object> values) {
        // Requires the unit's person to belong to a group. The open-order total is read from the
        // cache when getValorPedidosAbertosGrupoPessoas ran first.
        if ((ped != null) && (unid != null) && (unid.getPessoa().getGrupoPessoas() != null)) {
            Double valorPedidoAberto = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS.getValue());
            if (valorPedidoAberto == null) {
                valorPedidoAberto = servicePedido.getValorPedidoAbertoGrPessoas(unid.getPessoa().getGrupoPessoas());
            }
            Double limiteDisp = getLimiteDisponivelGrupoPessoa(unid.getPessoa(), unid, values);
            // The same subtraction as the person version, using the group's credit limit and the
            // group totals.
            limiteDisp = limiteDisp - valorPedidoAberto;
            return limiteDisp;
        } else {
            return 0.0;
        }
    }

    private Double getDataUltimoTituloCartorio(Pedido ped, Map<String, Object> values) {
        // The order must carry a unit with a customer. The day count is stored in values as an
        // Integer and converted to Double only for the return value.
        Integer dias = getDiasUltimoTituloCartorio(ped.getUnidadeFatCliente().getCliente());
        values.put(EnumValidacaoPedidoVarEspeciais.EXP_DATA_ULTIMO_TITULO_CARTORIO.getValue(), dias);
        return Double.valueOf(dias);
    }

    private Double getDataUltimoTituloProtesto(Pedido ped, Map<String, Object> values) {
        // Same pattern as the notary version: compute the days, cache them as an Integer, return
        // them as a Double.
        Integer dias = getDiasUltimoTituloProtesto(ped.getUnidadeFatCliente().getCliente());
        values.put(EnumValidacaoPedidoVarEspeciais.EXP_DATA_ULTIMO_TITULO_PROTESTO.getValue(), dias);
        return Double.valueOf(dias);
    }

    private Double getDataUltimoTituloSustado(Pedido ped, Map<String, Object> values) {
        // Same pattern again, for the suspended-title day count.
        Integer dias = getDiasUltimoTituloSustado(ped.getUnidadeFatCliente().getCliente());
        values.put(EnumValidacaoPedidoVarEspeciais.EXP_DATA_ULTIMO_TITULO_SUSTADO.getValue(), dias);
        return Double.valueOf(dias);
    }

    private Double getSaldoDevedorPessoa(Pessoa pes, Map<String, Object> values) {
        if (pes != null) {
            // The person-level debt, cached so that a later getLimiteDisponivel in the same
            // evaluation reads it instead of querying again.
            Double saldoDev = getSaldoDevedor(pes.getIdentificador(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_PESSOA.getValue(), saldoDev);
            return saldoDev;
        } else {
            return 0.0;
        }
    }

    private Double getChequeDevolvidoPessoa(Pessoa pes, Map<String, Object> values) {
        if (pes != null) {
            // Cached under the person-level returned-cheque key that getLimiteDisponivel reads.
            Double chequesDev = getSaldoChequesDevolvidos(pes);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_PESSOA.getValue(), chequesDev);
            return chequesDev;
        } else {
            return 0.0;
        }
    }

    private Double getChequeNaoCompensadoPessoa(Pessoa pes, Map<String, Object> values) {
        if (pes != null) {
            // Cached under the person-level uncleared-cheque key that getLimiteDisponivel reads.
            Double chequesNaoComp = getSaldoDevedorChequesNaoComp(pes);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_PESSOA.getValue(), chequesNaoComp);
            return chequesNaoComp;
        } else {
            return 0.0;
        }
    }

    private Double getSaldoVencidoPessoa(Pessoa pes, Map<String, Object> values, OpcoesFinanceiras opcoesFinanceiras) {
        if (pes != null) {
            // The tolerance days come from the financial options, so opcoesFinanceiras must be
            // present whenever pes is.
            Double valor = getSaldoTitulosVencidos(pes.getIdentificador(), opcoesFinanceiras.getDiasToleranciaAnaliseCredito(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_VENCIDO_PESSOA.getValue(), valor);
            return valor;
        } else {
            return 0.0;
        }
    }

    private Double getDiasUltimaCompraCliente(UnidadeFatCliente unid, Map<String, Object> values) {
        // getUltimaCompraCliente already returns 0 when there was no purchase; the null check also
        // covers a null day difference.
        Integer diasUltimaCompra = getUltimaCompraCliente(unid.getCliente());
        if (diasUltimaCompra == null) {
            diasUltimaCompra = 0;
        }
        values.put(EnumValidacaoPedidoVarEspeciais.EXP_DIAS_ULTIMA_COMPRA_CLIENTE.getValue(), diasUltimaCompra);
        return Double.valueOf(diasUltimaCompra);
    }

    private Double getLimiteDisponivel(Pessoa pes, UnidadeFatCliente unid, Map<String, Object> values) {
        Double ret = 0.0;
        if ((pes != null) && (unid != null)) {
            // Each of the three inputs is read from the cache first. A missing one is queried and
            // stored, so later calls in the same evaluation read it instead of querying.
            Double saldoDev = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_PESSOA.getValue());
            Double chequesDev = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_PESSOA.getValue());
            Double chequesNaoComp = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_PESSOA.getValue());
            if (saldoDev == null) {
                saldoDev = getSaldoDevedor(pes.getIdentificador(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_PESSOA.getValue(), saldoDev);
            }
            if (chequesDev == null) {
                chequesDev = getSaldoChequesDevolvidos(pes);
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_PESSOA.getValue(), chequesDev);
            }
            if (chequesNaoComp == null) {
                chequesNaoComp = getSaldoDevedorChequesNaoComp(pes);
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_PESSOA.getValue(), chequesNaoComp);
            }
            // The customer's credit limit minus debt, returned cheques and uncleared cheques.
            // Every term is unboxed, so each must be non-null. Example: 8000 − 2000 − 0 − 1000 =
            // 5000.
            Double limiteDisp = unid.getCliente().getFinanceiro().getLimiteCredito() - saldoDev - chequesDev - chequesNaoComp;
            // Cached so that this result is also available to later variables under its own key.
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_LIMITE_DISPONIVEL.getValue(), limiteDisp);
            ret = limiteDisp;
        }
        return ret;
    }

    private Double getSaldoDevedorGrupoPessoa(Pessoa pes, Map<String, Object> values) {
        // Only a person that belongs to a group yields a value; otherwise 0.0 and nothing is
        // cached.
        if ((pes != null) && (pes.getGrupoPessoas() != null)) {
            Double saldoDev = getSaldoDevedor(pes.getGrupoPessoas().getIdentificador(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_GRUPO_PESSOA.getValue(), saldoDev);
            return saldoDev;
        } else {
            return 0.0;
        }
    }

    private Double getChequeDevolvidoGrupoPessoa(Pessoa pes, Map<String, Object> values) {
        if ((pes != null) && (pes.getGrupoPessoas() != null)) {
            // Cached under the group returned-cheque key that getLimiteDisponivelGrupoPessoa
            // reads.
            Double chequesDev = getSaldoChequesDevolvidosGrupoPessoas(pes.getGrupoPessoas());
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA.getValue(), chequesDev);
            return chequesDev;
        } else {
            return 0.0;
        }
    }

    private Double getChequeNaoCompensadoGrupoPessoa(Pessoa pes, Map<String, Object> values) {
        if ((pes != null) && (pes.getGrupoPessoas() != null)) {
            // Cached under the group uncleared-cheque key that getLimiteDisponivelGrupoPessoa
            // reads.
            Double chequesNaoComp = getSaldoDevedorChequesNaoCompGrupoPessoas(pes.getGrupoPessoas());
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA.getValue(), chequesNaoComp);
            return chequesNaoComp;
        } else {
            return 0.0;
        }
    }

    private Double getSaldoVencidoGrupoPessoa(Pessoa pes, OpcoesFinanceiras opcoesFinanceiras, Map<String, Object> values) {
        // Unlike the person version, this one also tests opcoesFinanceiras and returns 0.0 when it
        // is absent.
        if ((pes != null) && (opcoesFinanceiras != null) && (pes.getGrupoPessoas() != null)) {
            Double valoresVencidos = getSaldoTitulosVencidos(pes.getGrupoPessoas().getIdentificador(), opcoesFinanceiras.getDiasToleranciaAnaliseCredito(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_VENCIDO_GRUPO_PESSOA.getValue(), valoresVencidos);
            return valoresVencidos;
        } else {
            return 0.0;
        }
    }

    private Double getLimiteDisponivelGrupoPessoa(Pessoa pes, UnidadeFatCliente unid, Map<String, Object> values) {
        if ((pes != null) && (unid != null) && (pes.getGrupoPessoas() != null)) {
            // Group-level cache entries, filled here or by the three group helpers above,
            // whichever runs first.
            Double saldoDev = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_GRUPO_PESSOA.getValue());
            Double chequesDev = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA.getValue());
            Double chequesNaoComp = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA.getValue());
            if (saldoDev == null) {
                saldoDev = getSaldoDevedor(pes.getGrupoPessoas().getIdentificador(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_DEVEDOR_GRUPO_PESSOA.getValue(), saldoDev);
            }
            if (chequesDev == null) {
                chequesDev = getSaldoChequesDevolvidosGrupoPessoas(pes.getGrupoPessoas());
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA.getValue(), chequesDev);
            }
            if (chequesNaoComp == null) {
                chequesNaoComp = getSaldoDevedorChequesNaoCompGrupoPessoas(pes.getGrupoPessoas());
                values.put(EnumValidacaoPedidoVarEspeciais.EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA.getValue(), chequesNaoComp);
            }
            // The limit is taken from the group of the unit's customer person, while the totals
            // use the group of pes.
            Double limiteDisp = unid.getCliente().getPessoa().getGrupoPessoas().getLimiteCredito() - saldoDev - chequesDev - chequesNaoComp;
            // The result is cached under the group available-limit key.
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA.getValue(), limiteDisp);
            return limiteDisp;
        } else {
            return 0.0;
        }
    }

    private static Double verificaPedidoPossuiNF(Pedido vo) {
        // Returns 1.0 at the first shipment that has an own invoice. No shipment list, an empty
        // list, or shipments without invoices all give 0.0.
        if (vo.getExpedicao() != null) {
            for (Expedicao expedicao : vo.getExpedicao()) {
                if (expedicao.getNotaFiscalPropria() != null) {
                    return 1.0;
                }
            }
        }
        return 0.0;
    }

    private static Double verificaPedidoPossuiExpedicao(Pedido vo) {
        // 1.0 when the order has at least one shipment; a null or empty list gives 0.0.
        return (((vo.getExpedicao() != null) && (vo.getExpedicao().size() > 0)) ? 1.0 : 0.0);
    }

    private Double verificaLimiteDiasValidade(UnidadeFatCliente unidadeFatCliente) {
        // The release date and the number of days in force both come from the customer's financial
        // data.
        Date dataLiberacao = unidadeFatCliente.getCliente().getFinanceiro().getDataLiberacaoCredito();
        Integer diasLimite = unidadeFatCliente.getCliente().getFinanceiro().getDiasVigorLimiteCred();
        // A missing day count counts as 0, so the validity ends on the release date itself.
        diasLimite = (diasLimite == null) ? 0 : diasLimite;
        if (dataLiberacao != null) {
            // The credit stays valid until the release date plus the days in force.
            dataLiberacao = ToolDate.nextDays(dataLiberacao, diasLimite);
        }
        Integer diasValidade;
        // Example: credit released 10 days ago with 30 days in force gives an end date 20 days
        // ahead, and the result is the day difference from now to that date. Once now is past the
        // end date the result is -1. With no release date the result is 0.
        if (dataLiberacao == null) {
            diasValidade = 0;
        } else if (new Date().after(dataLiberacao)) {
            diasValidade = -1;
        } else {
            diasValidade = ToolDate.diferenceDayBetweenDates(new Date(), dataLiberacao);
        }
        return diasValidade.doubleValue();
    }

    private Double verificaDiasValidadeIMA(UnidadeFatCliente unidadeFatCliente) {
        // A missing unit reports 1.0 rather than 0.
        if (unidadeFatCliente == null) {
            return 1.0;
        }
        Integer diasDiferenca = 0;
        // Without a validity date the result is 0. Otherwise it is the day difference from now to
        // that date, read from the unit person's complement.
        if (unidadeFatCliente.getPessoa().getComplemento().getDataValidadeIMA() != null) {
            diasDiferenca = ToolDate.diferenceDayBetweenDates(new Date(), unidadeFatCliente.getPessoa().getComplemento().getDataValidadeIMA());
        }
        return diasDiferenca.doubleValue();
    }

    private Double informadoGrupoPessoa(Pessoa pes) {
        // 1.0 when the person belongs to a group, otherwise 0.0; pes must not be null.
        return ((pes.getGrupoPessoas() != null) ? 1.0 : 0.0);
    }

    /**
     * Applies the same end-date rule as verificaLimiteDiasValidade, using the group's release date
     * and days in force. A person without a group gives 0.
     */
    private Double verificaLimiteDiasValidadeGrupoPessoa(Pessoa pes) {
        Integer diasValidade = 0;
        if (pes.getGrupoPessoas() != null) {
            Integer diasLimiteGr = pes.getGrupoPessoas().getDiasVigorLimiteCred();
            Date dataLiberacao = pes.getGrupoPessoas().getDataLiberacaoCredito();
            diasLimiteGr = (diasLimiteGr == null) ? 0 : diasLimiteGr;
            if (dataLiberacao != null) {
                dataLiberacao = ToolDate.nextDays(dataLiberacao, diasLimiteGr);
            }
            if (dataLiberacao == null) {
                diasValidade = 0;
            } else if (new Date().after(dataLiberacao)) {
                diasValidade = -1;
            } else {
                diasValidade = ToolDate.diferenceDayBetweenDates(new Date(), dataLiberacao);
            }
        }
        return diasValidade.doubleValue();
    }

    private Double getSaldoVencidoPessoaExcluindoDiasNaoUteis(Pessoa pes, Map<String, Object> values, OpcoesFinanceiras opcoesFinanceiras) {
        if (pes != null) {
            // Like getSaldoVencidoPessoa, but calls the overdue calculation that excludes
            // non-working days. The result is cached under its own key.
            Double valor = getSaldoTitulosVencidosExcluindoDiasNaoUteis(pes.getIdentificador(), opcoesFinanceiras.getDiasToleranciaAnaliseCredito(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_VENCIDO_PESSOA_EXC_DIAS_NAO_UTEIS.getValue(), valor);
            return valor;
        } else {
            return 0.0;
        }
    }

    private Double getSaldoVencidoGrupoPessoaExcluindoDiasNaoUteis(Pessoa pes, Map<String, Object> values, OpcoesFinanceiras opcoesFinanceiras) {
        if ((pes != null) && (pes.getGrupoPessoas() != null)) {
            // The group identifier is used with the group type. opcoesFinanceiras must be present
            // whenever the person has a group.
            Double valor = getSaldoTitulosVencidosExcluindoDiasNaoUteis(pes.getGrupoPessoas().getIdentificador(), opcoesFinanceiras.getDiasToleranciaAnaliseCredito(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
            values.put(EnumValidacaoPedidoVarEspeciais.EXP_SALDO_VENCIDO_GRUPO_PESSOA_EXC_DIAS_NAO_UTEIS.getValue(), valor);
            return valor;
        } else {
            return 0.0;
        }
    }

    private static Double getSaldoTitulosVencidosExcluindoDiasNaoUteis(Long id, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipo) {
        // Always asks for receivable titles as of now. The service applies the non-working-day
        // exclusion together with the tolerance.
        return serviceSaldoTitulo.getSaldoVencidoPessoaExcluindoDiasNaoUteis(id, diasTolerancia, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, tipo, new Date());
    }

    private Double getPedidoAPrazo(Pedido ped, Map<String, Object> values) {
        // Starts at 0 and becomes 1 when any payment entry has a type whose code is one of the
        // three listed. The loop does not stop early, but later entries cannot reset the value.
        Short pedidoAPrazo = 0;

        for (InfPagamentoPedido infPag : ped.getInfPagamentoPedido()) {
            TipoPagamentoNFe t = infPag.getTipoPagamentoNFe();

            // Entries without a payment type are skipped by the isNotNull test.
            if (ToolMethods.isNotNull(t) && (ToolMethods.isEquals(t.getCodigo(), "02") || ToolMethods.isEquals(t.getCodigo(), "05") || ToolMethods.isEquals(t.getCodigo(), "15"))) {
                pedidoAPrazo = 1;
            }
        }

        // Cached as a Double so that this entry matches the type of the value returned.
        values.put(EnumValidacaoPedidoVarEspeciais.EXP_PEDIDO_A_PRAZO.getValue(), pedidoAPrazo.doubleValue());
        return pedidoAPrazo.doubleValue();
    }

}
