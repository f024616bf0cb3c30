/*
 * Reconciles an OFX bank statement against the bank movements recorded for an account.
 * conciliarExtrato cleans the file text into a temporary copy, parses it into statement items, can
 * trim them to a period, and groups them into one ConciliacaoBancariaDia per date. Recorded
 * movements for the period are attached to the days with the same clearing date. Each statement
 * item is then paired with at most one unused movement of the same type, value and day. Running
 * balances are then carried from day to day for the statement side and the movement side, starting
 * from the given opening balances.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.remessacobranca.EnumConstCnabCodificacaoArquivo;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorbanks.constants.CharsetType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants.EnumCreditDebitType;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.fenrevio.basementorbanks.services.impl.statements.ofx.BankOFXFileReader;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.ofxexception.EnumExcepArquivoOFX;
import com.fenrevio.basementorexceptions.exceptions.impl.ofxexception.ExceptionArquivoOFX;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovimentoBancario;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.webcohesion.ofx4j.io.OFXParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class UtilConciliaExtrato {

    /**
     * Looked up from the application context once per instance, when the object is built; used
     * only to load the movements of the requested period and account.
     */
    private final ServiceMovimentoBancario serviceMovBancario = ConfApplicationContext.getBean(ServiceMovimentoBancario.class);

    /**
     * Returns the day groups in the order their dates first appear in the file, not sorted, and
     * the running balances follow that same order. Both opening balances must be non-null, since
     * they are unboxed in arithmetic.
     */
    List<ConciliacaoBancariaDia> conciliarExtrato(
            File file, EnumConstantsMentorSimNao filtrarDataManual,
            Date dataInicial, Date dataFinal,
            ContaValores contaValor, EnumConstantsMentorSimNao filtrarMovimentosArquivoPeriodo,
            Double saldoAnteriorExtrato, Double saldoAnteriorMovimento,
            EnumConstCnabCodificacaoArquivo enumCodificacaoArquivo) throws ExceptionIO, ExceptionArquivoOFX {
        try {

            // A missing encoding falls back to UTF-8, and the chosen value is used both to read
            // the original file and to write and parse the temporary copy.
            if (ToolMethods.isNull(enumCodificacaoArquivo)) {
                enumCodificacaoArquivo = EnumConstCnabCodificacaoArquivo.UTF8;
            }

            String texto;
            try (FileInputStream fio = new FileInputStream(file)) {
                texto = IOUtils.toString(fio, enumCodificacaoArquivo.getEnumId());
            }
            // The text is sanitised before parsing: characters invalid in UTF-8 are cleared and
            // every ampersand is dropped, so an ampersand in a description never reaches the OFX
            // parser.
            texto = ToolString.clearInvalidUTF8Char(texto);
            texto = texto.replace("&", "");

            // The parser reads from a file, so the cleaned and trimmed text is written to a new
            // temporary file; append mode has no effect because the file starts empty.
            File temp = File.createTempFile("temp", ".ofx");
            List<ItemConciliacaoExtrato> itens;
            try {
                FileWriter fileWriter = new FileWriter(temp, enumCodificacaoArquivo.getEnumId(), true);
                try (PrintWriter p = new PrintWriter(fileWriter)) {
                    p.append(texto.trim());
                    p.flush();
                }

                itens = lerArquivoOFX(temp, contaValor, enumCodificacaoArquivo);
            } finally {
                temp.delete();
            }

            // The period filter runs only when the flag is SIM and both dates are given; otherwise
            // every parsed item is kept here.
            if (filtrarMovimentosArquivoPeriodo == EnumConstantsMentorSimNao.SIM && dataInicial != null && dataFinal != null) {
                itens = filtrarItensConciliacaoPorData(itens, dataInicial, dataFinal);
            }

            // This step still drops items dated after dataFinal, even when the period filter above
            // was skipped.
            List<ConciliacaoBancariaDia> conciliacoesDia = processarItensExtratoDiaADia(itens, dataFinal);

            // Movements are loaded for the whole period, but only those whose clearing date equals
            // a statement day are attached; the rest do not appear in the result.
            List<MovimentoBancario> movimentos = serviceMovBancario.findPorDataAndContaValor(dataInicial, dataFinal, contaValor);
            criarItensConciliacaoMovimento(conciliacoesDia, movimentos);

            // Matching has to come after movements are attached, because it only looks at
            // movements already placed inside the day groups.
            processarConciliacoes(conciliacoesDia);
            calcularTotalizadores(conciliacoesDia, saldoAnteriorExtrato, saldoAnteriorMovimento);
            return conciliacoesDia;
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        } catch (OFXParseException | BankException ex) {
            throw new ExceptionArquivoOFX(EnumExcepArquivoOFX.ERRO_LEITURA_ARQUIVO_OFX, new Object[]{ex.getMessage()});
        }
    }

    /*
    *REALIZAR A CONVERSÃO DO ARQUIVO
     */
    public List<ItemConciliacaoExtrato> lerArquivoOFX(File arquivo, ContaValores contaValor, EnumConstCnabCodificacaoArquivo enumCodificacaoArquivo) throws IOException, OFXParseException, BankException {
        // Each parsed transaction becomes one item: debCred is 1 for CREDITO and 0 for every other
        // type. The amount is copied unchanged in both cases, and the date is cut to the day so
        // items can be grouped by date.
        List<ItemConciliacaoExtrato> itens = new ArrayList<>();

        BankOFXFileReader reader = new BankOFXFileReader();
        Statements statements;
        try (FileInputStream fio = new FileInputStream(arquivo)) {
            // The account's numeroDiasDifConc value and the charset matching the chosen encoding
            // are passed straight to the OFX reader.
            statements = reader.lerArquivoOFX(fio, contaValor.getNumeroDiasDifConc(), CharsetType.get(enumCodificacaoArquivo.getEnumId()));
        }

        for (Statements.Statement transaction : statements.getStatements()) {
            ItemConciliacaoExtrato i = new ItemConciliacaoExtrato();

            Double valor = transaction.getAmount();

            if (ToolMethods.isEquals(transaction.getCreditDebitType(), EnumCreditDebitType.CREDITO)) {
                i.setDebCred((short) 1);
                i.setValor(valor);
            } else {
                i.setDebCred((short) 0);
                i.setValor(valor);
            }

            i.setDescricao(transaction.getTransactionName());
            i.setDataMovimento(ToolDate.dataSemHora(transaction.getTransactionDate()));

            itens.add(i);
        }

        return itens;
    }

    private List<ItemConciliacaoExtrato> filtrarItensConciliacaoPorData(List<ItemConciliacaoExtrato> lista, Date dataInicial, Date dataFinal) {
        List<ItemConciliacaoExtrato> itens = new ArrayList<>();

        for (ItemConciliacaoExtrato i : lista) {
            // Both limits are inclusive and compared with full Date precision. Example: with the
            // range 01 to 31, items dated 01 and 31 at midnight are kept.
            if ((i.getDataMovimento().equals(dataInicial) || i.getDataMovimento().after(dataInicial)) && (i.getDataMovimento().equals(dataFinal) || i.getDataMovimento().before(dataFinal))) {
                itens.add(i);
            }
        }

        return itens;
    }

    /**
     * Pairs each statement item with the first movement of the same type whose value is exactly
     * equal (Double equals, no tolerance) and whose clearing day matches. Items with a debCred
     * other than 0 or 1 stay unmatched.
     */
    private void processarConciliacoes(List<ConciliacaoBancariaDia> conciliacoes) {
        List<ItemConciliacaoMovimento> itensMovimentosDebitos = getMovimentosDebitosCreditos(conciliacoes, (short) 0);
        List<ItemConciliacaoMovimento> itensMovimentosCreditos = getMovimentosDebitosCreditos(conciliacoes, (short) 1);
        List<MovimentoBancario> movimentosConciliados = new ArrayList<>();

        for (ConciliacaoBancariaDia c : conciliacoes) {
            for (ItemConciliacaoExtrato itemExtrato : c.getItemConciliacaoExtrato()) {
                Short debCred = itemExtrato.getDebCred();
                Double valorExtrato = itemExtrato.getValor();
                Date dataExtrato = ToolDate.dataSemHora(itemExtrato.getDataMovimento());

                if (debCred.equals((short) 0)) {
                    for (ItemConciliacaoMovimento itemMovimento : itensMovimentosDebitos) {
                        Double valorMovimento = itemMovimento.getMovimentoBancario().getValor();
                        Date dataMovimento = ToolDate.dataSemHora(itemMovimento.getMovimentoBancario().getDataCompensacao());
                        // Because the && operator short-circuits, movimentoUtilizado runs only
                        // after value and date already match. The movement is therefore registered
                        // exactly when it is paired, and each movement reconciles at most one
                        // statement item.
                        if (valorExtrato.equals(valorMovimento)
                                && dataExtrato.equals(dataMovimento)
                                && (!movimentoUtilizado(itemMovimento.getMovimentoBancario(), movimentosConciliados))) {
                            itemExtrato.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                            itemMovimento.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                            break;
                        }
                    }

                } else if (debCred.equals((short) 1)) {

                    // The credit search mirrors the debit one above, but searches only credit
                    // movements.
                    for (ItemConciliacaoMovimento itemMovimento : itensMovimentosCreditos) {
                        Double valorMovimento = itemMovimento.getMovimentoBancario().getValor();
                        Date dataMovimento = ToolDate.dataSemHora(itemMovimento.getMovimentoBancario().getDataCompensacao());
                        if (valorExtrato.equals(valorMovimento)
                                && dataExtrato.equals(dataMovimento)
                                && (!movimentoUtilizado(itemMovimento.getMovimentoBancario(), movimentosConciliados))) {
                            itemExtrato.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                            itemMovimento.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Works as a check-and-claim step: it returns true if the movement was already taken, judged
     * by its equals. Otherwise it records the movement as taken and returns false, so the caller
     * must pair the movement whenever false comes back.
     */
    private boolean movimentoUtilizado(MovimentoBancario m, List<MovimentoBancario> movimentosConciliados) {
        if (movimentosConciliados.contains(m)) {
            return true;
        }
        movimentosConciliados.add(m);
        return false;
    }

    /**
     * Collects the movement items of all days that carry the given debCred into one flat list.
     * This lets matching compare against every attached movement regardless of its day group; the
     * date check happens during matching.
     */
    private List<ItemConciliacaoMovimento> getMovimentosDebitosCreditos(List<ConciliacaoBancariaDia> conciliacoes, Short debCred) {
        List<ItemConciliacaoMovimento> lista = new ArrayList<>();
        for (ConciliacaoBancariaDia c : conciliacoes) {
            for (ItemConciliacaoMovimento m : c.getItemConciliacaoMovimento()) {
                if (m.getMovimentoBancario().getDebCred().equals(debCred)) {
                    lista.add(m);
                }
            }
        }
        return lista;
    }

    /**
     * Keeps items on or before dataFinal, or all items when dataFinal is null, and puts items with
     * equal dates into the same day group.
     */
    private List<ConciliacaoBancariaDia> processarItensExtratoDiaADia(List<ItemConciliacaoExtrato> itens, Date dataFinal) {
        List<ConciliacaoBancariaDia> conciliacoes = new ArrayList<>();
        for (ItemConciliacaoExtrato i : itens) {
            Date data = i.getDataMovimento();
            if (dataFinal == null || data.before(dataFinal)
                    || ToolMethods.isEquals(data, dataFinal)) {
                // A new day object must already hold an empty item list, because the item is added
                // before the day joins the result list.
                ConciliacaoBancariaDia c = findConciliacaoDia(data, conciliacoes);
                c.getItemConciliacaoExtrato().add(i);
                // The contains check keeps an existing day from being added again when further
                // items for that date arrive.
                if (!conciliacoes.contains(c)) {
                    conciliacoes.add(c);
                }
            }
        }
        return conciliacoes;
    }

    /**
     * Searches the days built so far for an equal date. If none is found, it returns a new day
     * that is not yet in the list, and adding it is left to the caller.
     */
    private ConciliacaoBancariaDia findConciliacaoDia(Date data, List<ConciliacaoBancariaDia> conciliacoes) {
        for (ConciliacaoBancariaDia c : conciliacoes) {
            if (c.getDataMovimento().equals(data)) {
                return c;
            }
        }

        ConciliacaoBancariaDia c = new ConciliacaoBancariaDia();
        c.setDataMovimento(data);
        return c;
    }

    private void criarItensConciliacaoMovimento(List<ConciliacaoBancariaDia> conciliacoesDia, List<MovimentoBancario> movimentos) {
        for (MovimentoBancario m : movimentos) {
            for (ConciliacaoBancariaDia c : conciliacoesDia) {
                // Dates are compared with equals, so the clearing date must match the day's date
                // exactly, including time of day. The break attaches each movement to a single day
                // at most.
                if (m.getDataCompensacao().equals(c.getDataMovimento())) {
                    ItemConciliacaoMovimento i = new ItemConciliacaoMovimento();
                    i.setDataMovimento(m.getDataCompensacao());
                    i.setMovimentoBancario(m);
                    i.setConciliacaoBancariaDia(c);
                    c.getItemConciliacaoMovimento().add(i);
                    break;
                }
            }
        }
    }


    /*
    SALDOS E TOTAIS
     */
    private void calcularTotalizadores(List<ConciliacaoBancariaDia> conciliacoesDia, Double saldoAnteriorExtrato, Double saldoAnteriorMovimentos) {
        // Statement side: each day's closing balance is the previous closing balance plus credits
        // minus debits. Example: opening 100.0, credits 50.0 and debits 30.0 give 120.0, which
        // becomes the next day's opening.
        for (ConciliacaoBancariaDia c : conciliacoesDia) {
            // On the statement side only debCred 0 counts as debit and only 1 counts as credit;
            // any other code is left out of both sums.
            Double vrDebito = c.getItemConciliacaoExtrato().stream()
                    .filter(i -> ToolMethods.isEqualsNumber(i.getDebCred(), (short) 0))
                    .mapToDouble(i -> i.getValor())
                    .sum();
            Double vrCredito = c.getItemConciliacaoExtrato().stream()
                    .filter(i -> ToolMethods.isEqualsNumber(i.getDebCred(), (short) 1))
                    .mapToDouble(i -> i.getValor())
                    .sum();

            c.setValorSaldoAnteriorExtrato(saldoAnteriorExtrato);
            c.setValorDebitosExtrato(vrDebito);
            c.setValorCreditosExtrato(vrCredito);
            c.setValorSaldoAtualExtrato((saldoAnteriorExtrato + vrCredito) - vrDebito);
            // In Java, -0d == 0d is true, so any zero result, positive or negative, is stored as
            // plain 0.0 and never shows as -0.0.
            if (c.getValorSaldoAtualExtrato().doubleValue() == -0d) {
                c.setValorSaldoAtualExtrato(0.0);
            }

            saldoAnteriorExtrato = c.getValorSaldoAtualExtrato();
        }


        // Movement side runs the same running-balance chain from its own opening balance. Here
        // debCred 1 is credit and every other code counts as debit, unlike the statement side.
        for (ConciliacaoBancariaDia c : conciliacoesDia) {
            Double vrCredito = 0.0;
            Double vrDebito = 0.0;

            for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                if (ToolMethods.isEqualsNumber(i.getMovimentoBancario().getDebCred(), (short) 1)) {
                    vrCredito = vrCredito + i.getMovimentoBancario().getValor();
                } else {
                    vrDebito = vrDebito + i.getMovimentoBancario().getValor();
                }
            }

            c.setValorSaldoAnteriorMov(saldoAnteriorMovimentos);
            c.setValorDebitosMov(vrDebito);
            c.setValorCreditosMov(vrCredito);
            // Example: opening 200.0, credits 0.0 and debits 200.0 give 0.0, which the zero check
            // then stores as plain 0.0.
            c.setValorSaldoAtualMov((saldoAnteriorMovimentos + vrCredito) - vrDebito);
            if (c.getValorSaldoAtualMov().doubleValue() == -0d) {
                c.setValorSaldoAtualMov(0.0);
            }

            saldoAnteriorMovimentos = c.getValorSaldoAtualMov();

        }

    }

}
