package com.fenrevio.basementorbanks.services.impl.statements.ofx;

import com.fenrevio.basementorbanks.constants.CharsetType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants.EnumCreditDebitType;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.webcohesion.ofx4j.domain.data.MessageSetType;
import com.webcohesion.ofx4j.domain.data.ResponseEnvelope;
import com.webcohesion.ofx4j.domain.data.ResponseMessageSet;
import com.webcohesion.ofx4j.domain.data.banking.BankStatementResponseTransaction;
import com.webcohesion.ofx4j.domain.data.banking.BankingResponseMessageSet;
import com.webcohesion.ofx4j.domain.data.common.StatementResponse;
import com.webcohesion.ofx4j.domain.data.common.Transaction;
import com.webcohesion.ofx4j.domain.data.common.TransactionType;
import com.webcohesion.ofx4j.domain.data.creditcard.CreditCardResponseMessageSet;
import com.webcohesion.ofx4j.domain.data.creditcard.CreditCardStatementResponseTransaction;
import com.webcohesion.ofx4j.io.AggregateUnmarshaller;
import com.webcohesion.ofx4j.io.OFXParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Reads the statement lines of an OFX file (versions 1.x SGML and 2.x XML) exported by the bank:
 * bank account statements and, when there are none, credit card statements.
 */
public class BankOFXFileReader {

    public BankOFXFileReader() {
    }

    public Statements lerArquivoOFX(FileInputStream fileInputStream, Integer diasDif, CharsetType charset) throws IOException, OFXParseException, BankException {
        return lerArquivoOFX((InputStream) fileInputStream, diasDif, charset);
    }

    /**
     * The lines of every statement in the file, in the file's order. Each line's date is the
     * posting day, without its time as the bank API gives it, moved by diasDif days (the account's
     * difference between the day the bank posts and the day the money is reconciled; null or 0
     * keeps it): the reconciliation matches it to a movement's day by equals. The amount is always
     * positive, its sign giving the direction (the transaction type when the amount is 0). The
     * stream is read with the charset (ISO-8859-1 when null) and closed.
     *
     * @throws BankException when the file holds no bank or credit card statement
     */
    public Statements lerArquivoOFX(InputStream inputStream, Integer diasDif, CharsetType charset) throws IOException, OFXParseException, BankException {
        if (inputStream == null) {
            throw new BankException("Arquivo OFX nao informado");
        }
        ResponseEnvelope envelope;
        CharsetType cs = charset == null ? CharsetType.ISO88591 : charset;
        try (Reader reader = new InputStreamReader(inputStream, cs.getCharset())) {
            envelope = new AggregateUnmarshaller<>(ResponseEnvelope.class).unmarshal(reader);
        }
        List<StatementResponse> responses = new ArrayList<>();
        ResponseMessageSet banking = envelope.getMessageSet(MessageSetType.banking);
        if (banking instanceof BankingResponseMessageSet b && b.getStatementResponses() != null) {
            for (BankStatementResponseTransaction t : b.getStatementResponses()) {
                if (t != null && t.getMessage() != null) {
                    responses.add(t.getMessage());
                }
            }
        }
        ResponseMessageSet card = envelope.getMessageSet(MessageSetType.creditcard);
        if (responses.isEmpty() && card instanceof CreditCardResponseMessageSet c && c.getStatementResponses() != null) {
            for (CreditCardStatementResponseTransaction t : c.getStatementResponses()) {
                if (t != null && t.getMessage() != null) {
                    responses.add(t.getMessage());
                }
            }
        }
        if (responses.isEmpty()) {
            throw new BankException("Arquivo OFX sem extrato bancario");
        }
        int dias = diasDif == null ? 0 : diasDif;
        Statements statements = new Statements();
        for (StatementResponse response : responses) {
            if (response.getTransactionList() == null || response.getTransactionList().getTransactions() == null) {
                continue;
            }
            for (Transaction t : response.getTransactionList().getTransactions()) {
                statements.getStatements().add(toStatement(t, dias));
            }
        }
        return statements;
    }

    private static Statements.Statement toStatement(Transaction t, int dias) {
        Statements.Statement s = new Statements.Statement();
        double amount = t.getAmount() == null ? 0d : t.getAmount();
        s.setAmount(Math.abs(amount));
        if (amount > 0) {
            s.setCreditDebitType(EnumCreditDebitType.CREDITO);
        } else if (amount < 0) {
            s.setCreditDebitType(EnumCreditDebitType.DEBITO);
        } else {
            s.setCreditDebitType(isCredit(t.getTransactionType()) ? EnumCreditDebitType.CREDITO : EnumCreditDebitType.DEBITO);
        }
        s.setTransactionDate(shift(t.getDatePosted(), dias));
        s.setTransactionName(name(t));
        s.setDocumentNumber(t.getCheckNumber() != null ? t.getCheckNumber() : t.getId());
        return s;
    }

    private static boolean isCredit(TransactionType type) {
        return type == TransactionType.CREDIT || type == TransactionType.DEP || type == TransactionType.INT
                || type == TransactionType.DIV || type == TransactionType.DIRECTDEP || type == TransactionType.IN;
    }

    /**
     * The memo, which is where Brazilian banks write the description, else the name.
     */
    private static String name(Transaction t) {
        String memo = t.getMemo() == null ? null : t.getMemo().trim();
        if (memo != null && !memo.isEmpty()) {
            return memo;
        }
        return t.getName() == null ? null : t.getName().trim();
    }

    private static Date shift(Date d, int dias) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, dias);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
