/*
 * Creates, reads and deletes charges at the payment institution through ApiAsaas. gerarPagamento
 * needs the link's title and its person, and registers or reuses that payer through AsassCustomer.
 * It then builds the charge JSON from the link, using the title's values where the link has none.
 * Answers are mapped into DTOAsassPayment by pagamento, which is package-visible. Its discount and
 * fine are filled by valor.
 */
package com.fenrevio.basementorclientwebservices.asass.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstFormaPagamentoLinkPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.asass.model.customer.DTOAsassCustomer;
import com.fenrevio.basementorclientwebservices.asass.model.payment.DTOAsassPayment;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.EnumExcepLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.ExceptionLinkPagamento;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Charges (payments) at the payment institution: create one for a payment link, read it, delete
 * it.
 */
public class AsassPayment {

    private final AsassConnectionParams params;
    private final ApiAsaas api;

    public AsassPayment(AsassConnectionParams asassConnectionParams) {
        this.params = asassConnectionParams;
        this.api = new ApiAsaas(asassConnectionParams);
    }

    /**
     * DELETE /payments/&lt;id&gt;.
     */
    public void deletarPagamento(String idPagamento) throws ExceptionLinkPagamento {
        // Any failed status raises the link payment exception inside ApiAsaas. On success the
        // answer is ignored.
        api.chamar("DELETE", "/payments/" + idPagamento, null);
    }

    /**
     * Creates the charge of the link for the payer of its title (registered first when needed):
     * value, due date, billing type and the link's discount until the due date.
     */
    public DTOAsassPayment gerarPagamento(LinkPagamento linkPagamento, Empresa empresa) throws ExceptionLinkPagamento {
        // The title and its person are checked before any remote call, so missing payer data fails
        // without contacting the institution.
        if (linkPagamento.getTitulo() == null || linkPagamento.getTitulo().getPessoa() == null) {
            throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.INFORME_DADOS_COBRANCA);
        }
        Pessoa pagador = linkPagamento.getTitulo().getPessoa();
        // The customer service gets the same connection parameters, so the payer and the charge
        // belong to the same account.
        DTOAsassCustomer cliente = new AsassCustomer(params).createAsassCustomer(pagador, empresa);
        ObjectNode p = ClienteJson.MAPPER.createObjectNode();
        p.put("customer", cliente.getId());
        EnumConstFormaPagamentoLinkPagamento forma = null;
        // Each constant's value is compared with the link's form of payment. If there is no match
        // or no form is set, forma stays null.
        for (EnumConstFormaPagamentoLinkPagamento f : EnumConstFormaPagamentoLinkPagamento.values()) {
            if (linkPagamento.getFormaPagamento() != null && f.value == linkPagamento.getFormaPagamento()) {
                forma = f;
            }
        }
        // Null and INDEFINIDO are sent as UNDEFINED. chave also returns UNDEFINED for any constant
        // it does not map.
        p.put("billingType", forma == null || forma == EnumConstFormaPagamentoLinkPagamento.INDEFINIDO ? "UNDEFINED" : chave(forma));
        // The link's total and due date win; the title's are used only when the link's value is
        // null.
        Double valor = linkPagamento.getValorTotal() != null ? linkPagamento.getValorTotal() : linkPagamento.getTitulo().getValor();
        p.put("value", valor);
        java.util.Date venc = linkPagamento.getDataVencimento() != null ? linkPagamento.getDataVencimento() : linkPagamento.getTitulo().getDataVencimento();
        // The instant is converted in the server's default zone and printed as ISO yyyy-MM-dd. So
        // 23:30 local time on the 9th stays the 9th even where UTC is already on the 10th.
        p.put("dueDate", venc.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString());
        // The charge references the title identifier, while its payer references the person
        // identifier.
        p.put("externalReference", String.valueOf(linkPagamento.getTitulo().getIdentificador()));
        // Only a positive discount is sent, as a fixed amount with zero limit days. For example, a
        // discount of 10 on a total of 100 is sent as value 10, type FIXED.
        if (linkPagamento.getDesconto() != null && linkPagamento.getDesconto() > 0) {
            ObjectNode d = p.putObject("discount");
            d.put("value", linkPagamento.getDesconto());
            d.put("dueDateLimitDays", 0);
            d.put("type", "FIXED");
        }
        return pagamento(api.chamar("POST", "/payments", p));
    }

    /**
     * GET /payments/&lt;id&gt;; null when the charge does not exist.
     */
    public DTOAsassPayment listarPagamento(String idPagamento) throws ExceptionLinkPagamento {
        JsonNode r = api.chamar("GET", "/payments/" + idPagamento, null);
        // A reply without a non-null id is read as no charge. That includes an empty body, which
        // ApiAsaas turns into an empty object.
        return r.hasNonNull("id") ? pagamento(r) : null;
    }

    private static String chave(EnumConstFormaPagamentoLinkPagamento forma) {
        return switch (forma) {
            case BOLETO -> "BOLETO";
            case CARTAO_CREDITO -> "CREDIT_CARD";
            case CARTAO_DEBITO -> "DEBIT_CARD";
            case PIX -> "PIX";
            default -> "UNDEFINED";
        };
    }

    /**
     * Absent or null numbers stay null here, and text fields become null the same way. dueDate and
     * paymentDate must be ISO dates, or LocalDate.parse throws DateTimeParseException.
     */
    static DTOAsassPayment pagamento(JsonNode n) {
        DTOAsassPayment p = new DTOAsassPayment();
        p.setId(n.path("id").asText(null));
        p.setBillingType(n.path("billingType").asText(null));
        p.setStatus(n.path("status").asText(null));
        p.setValue(n.hasNonNull("value") ? n.get("value").asDouble() : null);
        p.setNetValue(n.hasNonNull("netValue") ? n.get("netValue").asDouble() : null);
        p.setOriginalValue(n.hasNonNull("originalValue") ? n.get("originalValue").asDouble() : null);
        p.setInterestValue(n.hasNonNull("interestValue") ? n.get("interestValue").asDouble() : null);
        p.setInvoiceUrl(n.path("invoiceUrl").asText(null));
        p.setDueDate(n.hasNonNull("dueDate") ? LocalDate.parse(n.get("dueDate").asText()) : null);
        p.setPaymentDate(n.hasNonNull("paymentDate") ? LocalDate.parse(n.get("paymentDate").asText()) : null);
        p.setClientPaymentDate(n.path("clientPaymentDate").asText(null));
        p.setCreditDate(n.path("creditDate").asText(null));
        // get returns null for a missing key, which valor handles like JSON null.
        p.setDiscount(valor(n.get("discount")));
        p.setFine(valor(n.get("fine")));
        return p;
    }

    private static DTOAsassPayment.Valor valor(JsonNode n) {
        DTOAsassPayment.Valor v = new DTOAsassPayment.Valor();
        // Discount and fine are never null in the DTO. An absent one becomes value 0.0 with zero
        // days and no type. For example, {"value":5,"type":"PERCENTAGE"} gives 5.0, PERCENTAGE and
        // 0 days.
        if (n != null && !n.isNull()) {
            v.setValue(n.hasNonNull("value") ? n.get("value").asDouble() : 0.0);
            v.setType(n.path("type").asText(null));
            v.setDueDateLimitDays(n.path("dueDateLimitDays").asInt(0));
        } else {
            v.setValue(0.0);
            v.setDueDateLimitDays(0);
        }
        return v;
    }
}
