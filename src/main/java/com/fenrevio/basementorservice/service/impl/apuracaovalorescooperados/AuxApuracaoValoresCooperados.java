/*
 * Computes a net balance per person from open titles in a period, for either cooperated members or
 * clients. The entry method picks the title queries by tipoApuracao and can add titles still open
 * from before the period. It passes both lists to processarLancamentos, which folds each title's
 * balance into one ItemApuracaoValoresCooperados per person, in a single list shared across both
 * calls. Each item is then linked to its Cliente and given a charging type by the sign of its net
 * value. Clients are loaded in batches by cacheClientes, and getCliente falls back to a single
 * lookup.
 */
package com.fenrevio.basementorservice.service.impl.apuracaovalorescooperados;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.ItemTituloApuracCooperado;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoCooperado;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

class AuxApuracaoValoresCooperados {

    final ServiceTituloImpl serviceTitulo;
    final ServiceClienteImpl serviceCliente;


    public AuxApuracaoValoresCooperados(ServiceTituloImpl serviceTitulo, ServiceClienteImpl serviceCliente) {
        this.serviceTitulo = serviceTitulo;
        this.serviceCliente = serviceCliente;
    }


    /**
     * tipoApuracao 0 selects the cooperado queries by tipoCooperado; any other value selects the
     * client queries by classification, billing unit, category and client type. Throws
     * ExceptionInvalidData when a person in the result has no Cliente.
     */
    List<ItemApuracaoValoresCooperados> apuracarValoresCooperadoPorPeriodo(
            Date dataVencimentoInicial, Date dataVencimentoFinal, Empresa empresa, TipoCooperado tipoCooperado,
            OpcoesFinanceiras opcoesFinanceiras, ClassificacaoClientes classificacaoClientes, CategoriaPessoa categoriaPessoa, Short tipoApuracao,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos, UnidadeFatCliente unidadeFatCliente,
            Short naoApurarTitulosPeriodoAnterior, Short tipoCliente, Short utilizarClassificacaoTitulo) throws ExceptionInvalidData {

        List<Titulo> titulos;
        List<Titulo> titulosAtrasados = new ArrayList<>();
        List<ItemApuracaoValoresCooperados> apuracoes = new ArrayList<>();

        if (tipoApuracao.equals((short) 0)) {
            titulos = findTitulosCooperado(dataVencimentoInicial, dataVencimentoFinal, tipoCooperado, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos);
            // Earlier titles are added unless the flag is affirmative; otherwise titulosAtrasados
            // stays empty and its pass adds no titles.
            if (!ToolMethods.isAffirmative(naoApurarTitulosPeriodoAnterior)) {
                /*Retorna Títulos do Periodo anterior com venc menor que a data inicial do Período*/
                titulosAtrasados = titulosAbertoMesesAnterioresCooperado(tipoCooperado, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos);
            }
        } else {
            titulos = findTitulosCliente(dataVencimentoInicial, dataVencimentoFinal, classificacaoClientes, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, unidadeFatCliente, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
            if (!ToolMethods.isAffirmative(naoApurarTitulosPeriodoAnterior)) {
                /*Retorna Títulos do Periodo anterior com venc menor que a data inicial do Período*/
                titulosAtrasados = titulosAbertoMesesAnterioresCliente(classificacaoClientes, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
            }
        }

        // Both passes share apuracoes, so a person with both current and overdue titles ends up
        // with one item holding all of them. Current titles carry a 0.0 fine; overdue receivables
        // get the fine percentage from opcoesFinanceiras.
        processarLancamentos(titulos, apuracoes, 0.0);
        processarLancamentos(titulosAtrasados, apuracoes, opcoesFinanceiras.getPercMulta()); //Incidencia da % Multa

        return apuracoes;
    }

    /**
     * Receivable titles (TIPO_TITULO_REC) lower the person's value and every other pagRec raises
     * it, so a negative result means the person owes more than they are owed. Example: a payable
     * of 300 and a receivable of 500 with percMulta 2 change the value by -200 and store a fine of
     * 10.0 on the receivable title.
     */
    private void processarLancamentos(List<Titulo> lancsCooperado, List<ItemApuracaoValoresCooperados> apuracoes, Double percMulta) throws ExceptionInvalidData {
        for (Titulo titulo : lancsCooperado) {
            ItemApuracaoValoresCooperados item;
            // Items are matched on the person's identificador through TMethods.isEquals, not on
            // object identity, by scanning the items built so far.
            Optional<ItemApuracaoValoresCooperados> found = apuracoes.stream().filter(i -> TMethods.isEquals(i.getPessoa().getIdentificador(), titulo.getPessoa().getIdentificador())).findFirst();
            Double saldoTitulo = titulo.getValorSaldo();
            if (found.isPresent()) {
                item = found.get();
                Double valor = item.getValor();
                if (titulo.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue())) {
                    valor -= saldoTitulo;
                    // The fine is only recorded on the title and is not added to the item's value;
                    // with percMulta 0.0 it is set to 0.
                    titulo.setValorMultaEmbutida(saldoTitulo * percMulta / 100.0);
                } else {
                    valor += saldoTitulo;
                }
                item.setValor(valor);
            } else {
                // A new item's value starts from whatever getValor returns on a fresh
                // ItemApuracaoValoresCooperados, and the first title's balance is applied to it.
                item = new ItemApuracaoValoresCooperados();
                item.setPessoa(titulo.getPessoa());
                Double valor = item.getValor();
                if (titulo.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue())) {
                    valor -= saldoTitulo;
                    item.setValor(valor);
                    titulo.setValorMultaEmbutida(saldoTitulo * percMulta / 100.0);
                } else {
                    valor += saldoTitulo;
                    item.setValor(valor);
                }
                apuracoes.add(item);
            }
            // Each title is linked to its item in both directions, carrying the saldo read at the
            // start of this iteration.
            ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
            itemTitulo.setItemApuracaoCooperado(item);
            item.getTitulos().add(itemTitulo);
        }

        // Client resolution runs at the end of every call and covers all items in apuracoes, so
        // items from an earlier call are resolved again.
        List<Cliente> clientes = new ArrayList<>();
        cacheClientes(apuracoes, clientes);
        for (ItemApuracaoValoresCooperados itemApuracao : apuracoes) {
            Cliente cliente = getCliente(clientes, itemApuracao.getPessoa());
            itemApuracao.setCliente(cliente);
            // Zero counts as debtor: a value <= 0 takes the financial profile's
            // tipoCobrancaApuracao, and a positive value takes tipoCobrancaApuracaoCredor.
            if (itemApuracao.getValor() <= 0) {
                itemApuracao.setTipoCobrancaApuracao(cliente.getFinanceiro().getTipoCobrancaApuracao());
            } else {
                itemApuracao.setTipoCobrancaApuracao(cliente.getFinanceiro().getTipoCobrancaApuracaoCredor());
            }
        }

    }

    /**
     * This method and the next three only pass their arguments through to ServiceTituloImpl, where
     * the search rules live.
     */
    private List<Titulo> findTitulosCooperado(
            Date dataVencimentoInicial, Date dataVencimentoFinal, TipoCooperado tipoCooperado,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos) {

        return serviceTitulo.findTitulosCooperados(
                dataVencimentoInicial, dataVencimentoFinal, tipoCooperado,
                dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos);

    }

    private List<Titulo> findTitulosCliente(
            Date dataVencimentoInicial, Date dataVencimentoFinal, ClassificacaoClientes classificacaoClientes,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos,
            UnidadeFatCliente unidadeFatCliente, CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {

        return serviceTitulo.findTitulosCliente(
                dataVencimentoInicial, dataVencimentoFinal, classificacaoClientes,
                dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos,
                unidadeFatCliente, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);

    }

    private List<Titulo> titulosAbertoMesesAnterioresCooperado(
            TipoCooperado tipoCooperado, Date dataVencimentoInicial,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos) {
        // Retorna Titulos do Periodo anterior com venc menor que a data inicial do Período
        return serviceTitulo.titulosAbertoMesesAnterioresCooperado(
                tipoCooperado, dataVencimentoInicial,
                dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos);
    }

    private List<Titulo> titulosAbertoMesesAnterioresCliente(
            ClassificacaoClientes classificacaoClientes, Date dataVencimentoInicial,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos,
            CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo
    ) {
        // Retorna Titulos do Periodo anterior com venc menor que a data inicial do Período
        return serviceTitulo.titulosAbertoMesesAnterioresCliente(classificacaoClientes, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
    }

    /**
     * Looks in the batch-loaded list first. On a miss it does a single lookup and adds the result
     * to the list for later calls. Throws ExceptionInvalidData when no Cliente exists, which
     * aborts the whole computation.
     */
    private Cliente getCliente(List<Cliente> clientes, Pessoa pessoa) throws ExceptionInvalidData {
        for (Cliente cliente : clientes) {
            if (TMethods.isEquals(cliente.getPessoa().getIdentificador(), pessoa.getIdentificador())) {
                return cliente;
            }
        }
        Cliente cliente = serviceCliente.findClienteByPessoa(pessoa);
        if (cliente != null) {
            clientes.add(cliente);
            return cliente;
        }
        throw new ExceptionInvalidData("Cliente nao encontrado para a pessoa: " + pessoa.toString());
    }

    /**
     * Collects distinct person ids (the HashSet drops duplicates) and loads their clients in
     * chunks of regPerTime. Example: 2500 ids give sublists [0,1000), [1000,2000) and [2000,2500),
     * and the loop stops once max equals the size; with no items the loop never runs.
     */
    private void cacheClientes(List<ItemApuracaoValoresCooperados> apuracoes, List<Cliente> clients) {
        HashSet<Long> pessoas = new HashSet<>();
        for (ItemApuracaoValoresCooperados ap : apuracoes) {
            pessoas.add(ap.getPessoa().getIdentificador());
        }
        int regPerTime = 1000;
        List<Long> temp = new LinkedList<>(pessoas);
        int counter = 0;
        int max = 0;
        while (max < temp.size()) {
            // max is the end of the current chunk, capped at the list size so the last chunk may
            // be shorter.
            max = (((counter + 1) * regPerTime) < temp.size()) ? (((counter + 1) * regPerTime)) : (temp.size());
            List<Long> sub = temp.subList(counter * regPerTime, max);
            clients.addAll(serviceCliente.findClienteByPessoa(sub.toArray(new Long[0])));
            counter++;
        }
    }

}
