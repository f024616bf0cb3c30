/*
 * Builds each request by hand as JSON or query text, sends it through one BankHttpClient bound to
 * the credentials and the environment's base address, and maps the JSON answer into the library's
 * model objects. Every business call first passes the token through auth(), which throws when the
 * token is missing, then wraps the outcome as ok, refused (the bank answered with an error) or
 * invalid (checked locally, nothing sent). The calls that read everything loop over pages of
 * PAGE_SIZE by offset; the others return one page. Shared static helpers read JSON leniently,
 * turning absent or malformed fields into null or zero rather than failing.
 */
package com.fenrevio.basementorbanks.services.impl.santander;

import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.http.BankHttpClient;
import com.fenrevio.basementorbanks.model.BankResponse;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAll;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPix;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixListParam;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixParam;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipFile;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipListAll;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipFileParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipUpdateParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.Workspace;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAll;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceParams;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDA;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDAParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePay;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAll;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayParams;
import com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants.EnumCreditDebitType;
import com.fenrevio.basementorbanks.services.impl.statements.model.StatementParams;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.fenrevio.basementorbanks.util.BankSettings;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls to the Santander APIs (the base address comes from BankSettings): OAuth token, account
 * information and statements, collection (workspaces, slips, PDF), Pix received and webhooks, and
 * payments (workspaces and DDA). Every call is authenticated with the token and the
 * application's client id.
 */
public class SantanderClient {

    /**
     * Identifier of the bank (Santander's CNPJ) in the account information paths.
     */
    static final String BANK_ID = "90400888000142";
    /**
     * Page length for every paged call; a page shorter than this is taken as the last one, so
     * changing it changes both the request limit and the stop test.
     */
    static final int PAGE_SIZE = 50;

    private static final String TOKEN = "/auth/oauth/v2/token";
    private static final String ACCOUNT_INFO = "/bank_account_information/v1/banks/" + BANK_ID;
    private static final String COLLECTION = "/collection_bill_management/v2";
    private static final String PIX = "/api/v1";
    private static final String PAYMENTS = "/management_payments_partners/v1";

    /**
     * Kept for the token request, the X-Application-Key header and the environment field of a new
     * slip.
     */
    private final BankCredentials credentials;
    private final String baseUrl;
    private final BankHttpClient http;

    public SantanderClient(BankCredentials credentials) throws BankException {
        this.credentials = credentials;
        // Resolved once here, so a client stays bound to the environment its credentials named
        // when it was built.
        this.baseUrl = BankSettings.getBaseUrl(BankType.SANTANDER, credentials.getEnvironment());
        this.http = new BankHttpClient(credentials, baseUrl);
    }

    //------------------------------------------------------------------------//
    //---------------------------------TOKEN----------------------------------//
    //------------------------------------------------------------------------//

    /**
     * Asks a token for the client credentials (OAuth2 client_credentials); the answer is null
     * when the bank refuses them, with the refusal in the response.
     */
    public BankResponse requestToken() throws BankException {
        // A missing client id or secret fails at once with an exception rather than a refused
        // response, because no request is sent.
        if (isBlank(credentials.getClientId()) || isBlank(credentials.getClientSecret())) {
            throw new BankException("Credenciais sem client_id/client_secret para o banco Santander");
        }
        // Both values are URL-encoded because they go into a form body; a secret containing & or =
        // would otherwise split the form.
        String form = "grant_type=client_credentials&client_id=" + BankHttpClient.encode(credentials.getClientId())
                + "&client_secret=" + BankHttpClient.encode(credentials.getClientSecret());
        // The token request carries no auth headers; the form is its only authentication.
        return http.send("POST", baseUrl + TOKEN, null, "application/x-www-form-urlencoded", form);
    }

    /**
     * Fills the token from a successful token answer.
     */
    public <T extends BankToken> T readToken(BankResponse r, T token) throws BankException {
        // A blank body parses to an empty object, so access_token then reads as an empty string
        // and later calls fail in auth().
        JsonNode n = parse(r);
        token.setCredentials(credentials);
        token.setAccessToken(n.path("access_token").asText());
        // token_type is copied only when present and non-null; otherwise the token keeps whatever
        // type it already had.
        if (n.hasNonNull("token_type")) {
            token.setTokenType(n.get("token_type").asText());
        }
        // Expiry is now plus expires_in seconds, defaulting to 900 when absent; for example
        // expires_in 3600 gives now + 3,600,000 ms.
        token.setExpiresAt(new Date(System.currentTimeMillis() + n.path("expires_in").asLong(900) * 1000L));
        return token;
    }

    private Map<String, String> auth(BankToken token) throws BankException {
        // Checked on every request, including each page of a loop, so a call with no token throws
        // before anything is sent.
        if (token == null || isBlank(token.getAccessToken())) {
            throw new BankException("Token de acesso ao banco nao informado");
        }
        Map<String, String> h = new LinkedHashMap<>();
        h.put("Authorization", token.getAuthorization());
        // Alongside the token's authorization value, each call carries the application's client
        // id.
        h.put("X-Application-Key", credentials.getClientId());
        return h;
    }

    //------------------------------------------------------------------------//
    //--------------------------------CONTAS----------------------------------//
    //------------------------------------------------------------------------//

    /**
     * The accounts of the credentials; every page when requestAll, else only the first.
     */
    public ProcessResult<Object, Accounts> getAccounts(BankToken token, boolean requestAll) throws BankException {
        Accounts accounts = new Accounts();
        // The offset grows by the number of rows actually received, so the next page starts right
        // after the last row read.
        int offset = 0;
        BankResponse r;
        while (true) {
            Map<String, Object> q = BankHttpClient.params();
            q.put("_offset", offset);
            q.put("_limit", PAGE_SIZE);
            r = http.send("GET", baseUrl + ACCOUNT_INFO + "/accounts" + BankHttpClient.query(q), auth(token), null, null);
            // A refusal on any page drops the rows already gathered and returns only the refusal.
            if (!r.isSuccess()) {
                return ProcessResult.refused(null, r);
            }
            // Rows come from _content; when it is missing the page has zero rows and the loop
            // ends.
            JsonNode content = parse(r).path("_content");
            for (JsonNode a : content) {
                Accounts.Account acc = new Accounts.Account();
                // bankCode falls back to the code of this bank's BankType when the row lacks it.
                acc.setBankCode(a.path("bankCode").asText(BankType.SANTANDER.getCodigo()));
                acc.setBranchCode(text(a, "branchCode"));
                acc.setAccountNumber(text(a, "number"));
                acc.setType(text(a, "type"));
                accounts.getAccounts().add(acc);
            }
            offset += content.size();
            // Example: 120 accounts with requestAll are read as pages of 50, 50 and 20 at offsets
            // 0, 50 and 100, stopping on the short page; with exactly 100, a third request returns
            // 0 rows and ends the loop. Without requestAll the first page is all that is read.
            if (!requestAll || content.size() < PAGE_SIZE) {
                break;
            }
        }
        // r holds the last page's response, so the result reports that one.
        return ProcessResult.ok(null, accounts, r);
    }

    /**
     * The statement lines of the account in the period, every page.
     */
    public ProcessResult<StatementParams, Statements> getStatements(BankToken token, StatementParams params) throws BankException {
        // All four inputs are required; a missing one returns invalid with no request.
        if (isBlank(params.getBranchCode()) || isBlank(params.getAccountNumber()) || params.getInitialDate() == null || params.getFinalDate() == null) {
            return ProcessResult.invalid(params, "Agencia, conta e periodo do extrato sao obrigatorios");
        }
        Statements statements = new Statements();
        // Branch and account are joined with a dot into one encoded path segment; for example,
        // branch 0001 and account 12345 give 0001.12345.
        String path = baseUrl + ACCOUNT_INFO + "/statements/" + BankHttpClient.encode(params.getBranchCode() + "." + params.getAccountNumber());
        int offset = 0;
        BankResponse r;
        while (true) {
            Map<String, Object> q = BankHttpClient.params();
            // Dates are converted in the system default time zone, so a Date near midnight can
            // land on a different day on another server.
            q.put("initialDate", toLocalDate(params.getInitialDate()));
            q.put("finalDate", toLocalDate(params.getFinalDate()));
            q.put("_offset", offset);
            q.put("_limit", PAGE_SIZE);
            r = http.send("GET", path + BankHttpClient.query(q), auth(token), null, null);
            if (!r.isSuccess()) {
                return ProcessResult.refused(params, r);
            }
            // A missing _content gives zero rows, which also ends the loop.
            JsonNode content = parse(r).path("_content");
            for (JsonNode s : content) {
                Statements.Statement st = new Statements.Statement();
                // Only the first ten characters of transactionDate are parsed, so a timestamp
                // keeps only its date, stored as local midnight.
                st.setTransactionDate(toDate(parseLocalDate(text(s, "transactionDate"))));
                st.setTransactionName(text(s, "transactionName"));
                // The amount is stored without sign and direction comes only from creditDebitType;
                // for example, -150.00 and 150.00 both become 150.0.
                st.setAmount(Math.abs(number(s, "amount")));
                st.setCreditDebitType(EnumCreditDebitType.get(text(s, "creditDebitType")));
                st.setDocumentNumber(text(s, "documentNumber"));
                statements.getStatements().add(st);
            }
            offset += content.size();
            // Unlike getAccounts, this always reads to the end and stops only on a page shorter
            // than PAGE_SIZE.
            if (content.size() < PAGE_SIZE) {
                break;
            }
        }
        return ProcessResult.ok(params, statements, r);
    }

    //------------------------------------------------------------------------//
    //------------------------------COBRANCA----------------------------------//
    //------------------------------------------------------------------------//

    public ProcessResult<WorkspaceParams, Workspace> saveWorkspace(BankToken token, WorkspaceParams p) throws BankException {
        // Fields left null are skipped by put, so only the values that are set reach the body.
        ObjectNode body = BankHttpClient.JSON.createObjectNode();
        put(body, "type", p.getWorkspaceType());
        put(body, "description", p.getDescription());
        put(body, "webhookURL", p.getWebhookURL());
        // The covenants array is always sent, empty when the list is empty, with each code wrapped
        // in an object with a code field.
        ArrayNode cov = body.putArray("covenants");
        for (String c : p.getCovenants()) {
            cov.addObject().put("code", c);
        }
        // The two webhook flags are written only when set, so null leaves them out of the body
        // instead of sending false.
        if (p.getBankSlipBillingWebhookActive() != null) {
            body.put("bankSlipBillingWebhookActive", p.getBankSlipBillingWebhookActive());
        }
        if (p.getPixBillingWebhookActive() != null) {
            body.put("pixBillingWebhookActive", p.getPixBillingWebhookActive());
        }
        // A blank id means create by POST to the collection; otherwise it is a PATCH on that
        // workspace. The services clear or require the id to pick the branch.
        BankResponse r = isBlank(p.getWorkspaceId())
                ? http.send("POST", baseUrl + COLLECTION + "/workspaces", auth(token), null, body.toString())
                : http.send("PATCH", baseUrl + COLLECTION + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId()), auth(token), null, body.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        // The workspace returned is read from the bank's answer, not copied from the request.
        return ProcessResult.ok(p, readWorkspace(parse(r)), r);
    }

    public ProcessResult<Object, WorkspaceListAll> listWorkspaces(BankToken token) throws BankException {
        BankResponse r = http.send("GET", baseUrl + COLLECTION + "/workspaces", auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(null, r);
        }
        WorkspaceListAll all = new WorkspaceListAll();
        // A missing _content reads as an empty node, giving an empty list rather than an error.
        for (JsonNode w : parse(r).path("_content")) {
            all.getWorkspaces().add(readWorkspace(w));
        }
        return ProcessResult.ok(null, all, r);
    }

    public ProcessResult<Object, Boolean> deleteWorkspace(BankToken token, String workspaceId) throws BankException {
        // A blank id returns invalid locally, so no DELETE is sent without a target.
        if (isBlank(workspaceId)) {
            return ProcessResult.invalid(null, "Workspace nao informado");
        }
        BankResponse r = http.send("DELETE", baseUrl + COLLECTION + "/workspaces/" + BankHttpClient.encode(workspaceId), auth(token), null, null);
        // Success carries Boolean.TRUE; a refusal carries the bank response.
        return r.isSuccess() ? ProcessResult.ok(null, Boolean.TRUE, r) : ProcessResult.refused(null, r);
    }

    private Workspace readWorkspace(JsonNode n) {
        Workspace w = new Workspace();
        w.setWorkspaceId(text(n, "id"));
        w.setWorkspaceType(text(n, "type"));
        w.setDescription(text(n, "description"));
        // A status is always wrapped, even when absent, so callers need no null check; a null
        // value simply tests as not active.
        w.setStatusType(new Workspace.StatusType(text(n, "status")));
        w.setWebhookURL(text(n, "webhookURL"));
        for (JsonNode c : n.path("covenants")) {
            // Covenants may come as objects with a code field or as plain values; both become
            // strings.
            w.getCovenants().add(c.isObject() ? text(c, "code") : c.asText());
        }
        // Missing flags read as false.
        w.setBankSlipBillingWebhookActive(n.path("bankSlipBillingWebhookActive").asBoolean(false));
        w.setPixBillingWebhookActive(n.path("pixBillingWebhookActive").asBoolean(false));
        return w;
    }

    /**
     * Registers the slip in the workspace; the bank answers with the barcode, the typeable line
     * and, when a Pix key is given, the QR code.
     */
    public ProcessResult<SlipParams, BankSlip> createSlip(BankToken token, SlipParams p) throws BankException {
        // The workspace id goes into the path, so it is required before anything is built.
        if (isBlank(p.getWorkspaceId())) {
            return ProcessResult.invalid(p, "Workspace de cobranca nao informado");
        }
        ObjectNode b = BankHttpClient.JSON.createObjectNode();
        // The environment is the credentials' environment name, or PRODUCAO when none is set.
        b.put("environment", credentials.getEnvironment() == null ? "PRODUCAO" : credentials.getEnvironment().name());
        put(b, "nsuCode", p.getNsuCode());
        put(b, "nsuDate", p.getNsuDate());
        put(b, "covenantCode", p.getCovenantCode());
        put(b, "bankNumber", p.getBankNumber());
        put(b, "clientNumber", p.getClientNumber());
        put(b, "participantCode", p.getParticipantCode());
        put(b, "issueDate", p.getIssueDate());
        put(b, "dueDate", p.getDueDate());
        put(b, "nominalValue", p.getNominalValue());
        put(b, "documentKind", p.getDocumentKindType());
        put(b, "paymentType", p.getPaymentType());
        put(b, "finePercentage", p.getFinePercentage());
        put(b, "interestPercentage", p.getInterestPercentage());
        put(b, "protestType", p.getProtestType());
        put(b, "protestQuantityDays", p.getProtestQuantityDays());
        put(b, "writeOffQuantityDays", p.getWriteOffQuantityDays());
        // Messages are added as an array only when the list exists; an empty list still sends an
        // empty array.
        if (p.getMessages() != null) {
            ArrayNode m = b.putArray("messages");
            p.getMessages().forEach(m::add);
        }
        if (p.getPayer() != null) {
            ObjectNode payer = b.putObject("payer");
            put(payer, "name", p.getPayer().getName());
            // Document types are sent by their value and omitted when the type is null.
            put(payer, "documentType", p.getPayer().getDocumentType() == null ? null : p.getPayer().getDocumentType().getValue());
            put(payer, "documentNumber", p.getPayer().getDocumentNumber());
            put(payer, "address", p.getPayer().getAddress());
            put(payer, "neighborhood", p.getPayer().getNeighborhood());
            put(payer, "city", p.getPayer().getCity());
            put(payer, "state", p.getPayer().getState());
            put(payer, "zipCode", p.getPayer().getZipCode());
        }
        if (p.getBeneficiary() != null) {
            ObjectNode ben = b.putObject("beneficiary");
            put(ben, "name", p.getBeneficiary().getName());
            put(ben, "documentType", p.getBeneficiary().getDocumentType() == null ? null : p.getBeneficiary().getDocumentType().getValue());
            put(ben, "documentNumber", p.getBeneficiary().getDocumentNumber());
        }
        if (p.getDiscount() != null) {
            ObjectNode d = b.putObject("discount");
            put(d, "type", p.getDiscount().getType());
            // The discountOne block is nested only when set; a discount without it sends just its
            // type.
            if (p.getDiscount().getDiscountOne() != null) {
                ObjectNode one = d.putObject("discountOne");
                put(one, "value", p.getDiscount().getDiscountOne().getValue());
                put(one, "limitDate", p.getDiscount().getDiscountOne().getLimitDate());
            }
        }
        // The key block is sent only for a non-blank dictKey, so an empty key object never reaches
        // the bank.
        if (p.getKey() != null && !isBlank(p.getKey().getDictKey())) {
            ObjectNode k = b.putObject("key");
            put(k, "type", p.getKey().getType());
            put(k, "dictKey", p.getKey().getDictKey());
        }
        BankResponse r = http.send("POST", baseUrl + COLLECTION + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId()) + "/bank_slips",
                auth(token), null, b.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        // The answer is read with readSlip, which fills the barcode, the typeable line and, when
        // present, the QR code fields.
        return ProcessResult.ok(p, readSlip(parse(r)), r);
    }

    /**
     * Sends an instruction (change or write-off) on a registered slip.
     */
    public ProcessResult<SlipUpdateParams, BankSlip> updateSlip(BankToken token, SlipUpdateParams p) throws BankException {
        if (isBlank(p.getWorkspaceId())) {
            return ProcessResult.invalid(p, "Workspace de cobranca nao informado");
        }
        ObjectNode b = BankHttpClient.JSON.createObjectNode();
        put(b, "covenantCode", p.getCovenantCode());
        put(b, "participantCode", p.getParticipantCode());
        // The bank code is taken from the BankType's code and omitted when no type is set.
        put(b, "bankCode", p.getBankNumber() == null ? null : p.getBankNumber().getCodigo());
        put(b, "dueDate", p.getDueDate());
        put(b, "nominalValue", p.getNominalValue());
        put(b, "writeOffQuantityDays", p.getWriteOffQuantityDays());
        put(b, "operation", p.getOperationUpdateType());
        // The path carries only the workspace id; every detail of the slip and the operation
        // travels in the body.
        BankResponse r = http.send("PATCH", baseUrl + COLLECTION + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId()) + "/bank_slips",
                auth(token), null, b.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        return ProcessResult.ok(p, readSlip(parse(r)), r);
    }

    /**
     * The slip of the "nosso número" (and covenant, NSU); refused by the bank when not found.
     */
    public ProcessResult<SlipListParams, BankSlip> findSlip(BankToken token, SlipListParams p) throws BankException {
        Map<String, Object> q = BankHttpClient.params();
        // Filters go in the query string, with the covenant code sent as beneficiaryCode.
        q.put("workspaceId", p.getWorkspaceId());
        q.put("beneficiaryCode", p.getCovenantCode());
        q.put("bankNumber", p.getBankNumber());
        q.put("nsuCode", p.getNsuCode());
        q.put("nsuDate", p.getNsuDate());
        BankResponse r = http.send("GET", baseUrl + COLLECTION + "/bills" + BankHttpClient.query(q), auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        JsonNode content = parse(r).path("_content");
        // A success with no rows becomes invalid with a not-found message; when several rows come
        // back, only the first is returned.
        if (content.size() == 0) {
            return ProcessResult.invalid(p, "Boleto " + p.getBankNumber() + " nao encontrado no banco");
        }
        return ProcessResult.ok(p, readSlip(content.get(0)), r);
    }

    /**
     * A page (from the offset) of the workspace's slips paid in the period.
     */
    public ProcessResult<SlipListAllParams, BankSlipListAll> listSlips(BankToken token, SlipListAllParams p) throws BankException {
        if (isBlank(p.getWorkspaceId())) {
            return ProcessResult.invalid(p, "Workspace de cobranca nao informado");
        }
        Map<String, Object> q = BankHttpClient.params();
        q.put("paymentDateInitial", toLocalDate(p.getPaymentDateInitial()));
        q.put("paymentDateFinal", toLocalDate(p.getPaymentDateFinal()));
        q.put("bankNumber", p.getBankNumber());
        // One page per call: the caller supplies the offset and must move it forward itself, for
        // example 0, 50, 100.
        q.put("_offset", p.getOffset());
        q.put("_limit", PAGE_SIZE);
        BankResponse r = http.send("GET", baseUrl + COLLECTION + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId()) + "/bills"
                + BankHttpClient.query(q), auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        BankSlipListAll all = new BankSlipListAll();
        for (JsonNode s : parse(r).path("_content")) {
            all.getSlips().add(readSlip(s));
        }
        return ProcessResult.ok(p, all, r);
    }

    /**
     * Asks the bank to render the slip and downloads the PDF it links to.
     */
    public ProcessResult<SlipFileParams, BankSlipFile> getSlipPdf(BankToken token, SlipFileParams p) throws BankException {
        if (isBlank(p.getTypeableLine())) {
            return ProcessResult.invalid(p, "Linha digitavel do boleto nao informada");
        }
        ObjectNode b = BankHttpClient.JSON.createObjectNode();
        put(b, "payerDocumentNumber", p.getPayerDocumentNumber());
        put(b, "workspaceId", p.getWorkspaceId());
        // Non-digits are stripped from the typeable line before it is encoded into the path; for
        // example, '1234.5 6' becomes '123456'.
        BankResponse r = http.send("POST", baseUrl + COLLECTION + "/bills/" + BankHttpClient.encode(p.getTypeableLine().replaceAll("\\D", "")) + "/bank_slips",
                auth(token), null, b.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        String link = text(parse(r), "link");
        // A success without a link throws instead of returning, as there is nothing to download.
        if (isBlank(link)) {
            throw new BankException("O banco nao informou o endereco do PDF do boleto");
        }
        // A link starting with http is used as is; otherwise it is taken as relative to the base
        // address. The same auth headers go with the download.
        byte[] pdf = http.download(link.startsWith("http") ? link : baseUrl + link, auth(token));
        try {
            // The PDF is written to a new temporary file, which is not removed here; the caller
            // holding the BankSlipFile keeps it.
            File f = File.createTempFile("boleto", ".pdf");
            Files.write(f.toPath(), pdf);
            return ProcessResult.ok(p, new BankSlipFile(f), r);
        } catch (IOException ex) {
            throw new BankException("Falha ao gravar o PDF do boleto: " + ex.getMessage(), ex);
        }
    }

    private BankSlip readSlip(JsonNode n) {
        BankSlip s = new BankSlip();
        s.setBankNumber(text(n, "bankNumber"));
        s.setCovenantCode(text(n, "covenantCode"));
        s.setClientNumber(text(n, "clientNumber"));
        s.setParticipantCode(text(n, "participantCode"));
        s.setBarcode(text(n, "barCode"));
        s.setDigitableLine(text(n, "digitableLine"));
        s.setQrCodePix(text(n, "qrCodePix"));
        s.setQrCodeUrl(text(n, "qrCodeUrl"));
        s.setTxId(text(n, "txId"));
        s.setStatus(text(n, "status"));
        s.setDueDate(parseLocalDate(text(n, "dueDate")));
        // An absent nominalValue stays null, while a present but JSON-null value reads as 0.0
        // through number().
        s.setNominalValue(n.has("nominalValue") ? number(n, "nominalValue") : null);
        JsonNode pay = n.path("payment");
        // Payment details are built only when the answer has a payment object; otherwise the slip
        // has none.
        if (pay.isObject()) {
            BankSlip.Payment p = new BankSlip.Payment();
            p.setKind(text(pay, "kind"));
            p.setChannel(text(pay, "channel"));
            // Missing payment amounts read as 0.0 and missing dates as null.
            p.setNominalPaidValue(number(pay, "paidValue"));
            p.setDeductionValue(number(pay, "deductionValue"));
            p.setInterestValue(number(pay, "interestValue"));
            p.setFineValue(number(pay, "fineValue"));
            p.setIofValue(number(pay, "iofValue"));
            p.setPaymentDate(toDate(parseLocalDate(text(pay, "date"))));
            p.setCreditDate(toDate(parseLocalDate(text(pay, "creditDate"))));
            s.setPayement(p);
        }
        return s;
    }

    //------------------------------------------------------------------------//
    //---------------------------------PIX------------------------------------//
    //------------------------------------------------------------------------//

    /**
     * The Pix received in the period (a page), or those of one charge when its txid is given.
     */
    public ProcessResult<PixListAllParams, PixListAll> listPix(BankToken token, PixListAllParams p) throws BankException {
        // Both bounds are required because toInstant cannot take null.
        if (p.getInitialDate() == null || p.getFinalDate() == null) {
            return ProcessResult.invalid(p, "Periodo da consulta de Pix nao informado");
        }
        Map<String, Object> q = BankHttpClient.params();
        // Bounds are formatted as ISO date-times carrying the system zone's offset.
        q.put("inicio", toInstant(p.getInitialDate()));
        q.put("fim", toInstant(p.getFinalDate()));
        // With no txid the query is paged by page number and PAGE_SIZE; with a txid it filters on
        // that charge and sends no paging.
        if (isBlank(p.getTransactionPixId())) {
            q.put("paginacao.paginaAtual", p.getPage());
            q.put("paginacao.itensPorPagina", PAGE_SIZE);
        } else {
            q.put("txid", p.getTransactionPixId());
        }
        BankResponse r = http.send("GET", baseUrl + PIX + "/pix" + BankHttpClient.query(q), auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        PixListAll all = new PixListAll();
        // Rows come from the pix array; a received time given only as a date falls back to local
        // midnight.
        for (JsonNode x : parse(r).path("pix")) {
            PixListAll.PixRecebido pr = new PixListAll.PixRecebido();
            pr.setEndToEndId(text(x, "endToEndId"));
            pr.setTxid(text(x, "txid"));
            pr.setValor(number(x, "valor"));
            pr.setDataRecebimento(parseInstant(text(x, "horario")));
            pr.setInfoPagador(text(x, "infoPagador"));
            all.getPixRecebidos().add(pr);
        }
        return ProcessResult.ok(p, all, r);
    }

    /**
     * Registers the webhook of the Pix key and reads back the registration.
     */
    public ProcessResult<WebhookPixListParam, WebhookPix> createWebhook(BankToken token, WebhookPixParam p) throws BankException {
        // The parameters are wrapped first so that every result, invalid ones included, has the
        // same parameter type.
        WebhookPixListParam params = new WebhookPixListParam(p);
        // Both the key and the URL are required; the invalid result still carries the wrapped
        // parameters.
        if (isBlank(p.getDictKey()) || isBlank(p.getWebHookUrl())) {
            return ProcessResult.invalid(params, "Chave Pix e URL do webhook sao obrigatorias");
        }
        String url = baseUrl + PIX + "/webhook/" + BankHttpClient.encode(p.getDictKey());
        ObjectNode b = BankHttpClient.JSON.createObjectNode().put("webhookUrl", p.getWebHookUrl());
        // The PUT registers the URL for the key; a refusal stops before the read-back.
        BankResponse r = http.send("PUT", url, auth(token), null, b.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(params, r);
        }
        // The GET reads back what the bank stored, so the result reflects its registration, and
        // this response is the one returned.
        BankResponse g = http.send("GET", url, auth(token), null, null);
        if (!g.isSuccess()) {
            return ProcessResult.refused(params, g);
        }
        JsonNode n = parse(g);
        WebhookPix w = new WebhookPix();
        w.setChave(text(n, "chave"));
        w.setWebhookUrl(text(n, "webhookUrl"));
        w.setCriacao(parseInstant(text(n, "criacao")));
        return ProcessResult.ok(params, w, g);
    }

    //------------------------------------------------------------------------//
    //------------------------------PAGAMENTOS--------------------------------//
    //------------------------------------------------------------------------//

    public ProcessResult<WorkspacePayParams, WorkspacePay> saveWorkspacePay(BankToken token, WorkspacePayParams p) throws BankException {
        ObjectNode b = BankHttpClient.JSON.createObjectNode();
        put(b, "type", p.getWorkspaceType());
        put(b, "description", p.getDescription());
        put(b, "webhookURL", p.getWebhookURL());
        // The debit account is sent only when set, as branch and number.
        if (p.getMainDebitAccount() != null) {
            ObjectNode a = b.putObject("mainDebitAccount");
            put(a, "branch", p.getMainDebitAccount().getBranchNumber());
            put(a, "number", p.getMainDebitAccount().getAccountNumber());
        }
        // Each flag goes through putBool, so null omits it; the bankSlipAvailable names here are
        // read back into WorkspacePay's DDA-named fields.
        putBool(b, "bankSlipAvailableActive", p.getBankSlipAvailableActive());
        putBool(b, "bankSlipAvailableWebhookActive", p.getBankSlipAvailableWebhookActive());
        putBool(b, "bankSlipPaymentsActive", p.getBankSlipPaymentsActive());
        putBool(b, "bankTransferPaymentsActive", p.getBankTransferPaymentsActive());
        putBool(b, "barCodePaymentsActive", p.getBarCodePaymentsActive());
        putBool(b, "pixPaymentsActive", p.getPixPaymentsActive());
        putBool(b, "taxesByFieldPaymentsActive", p.getTaxesByFieldPaymentsActive());
        putBool(b, "vehicleTaxesPaymentsActive", p.getVehicleTaxesPaymentsActive());
        // This makes the same create-or-change choice as saveWorkspace: a blank id posts,
        // otherwise the request patches that workspace.
        BankResponse r = isBlank(p.getWorkspaceId())
                ? http.send("POST", baseUrl + PAYMENTS + "/workspaces", auth(token), null, b.toString())
                : http.send("PATCH", baseUrl + PAYMENTS + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId()), auth(token), null, b.toString());
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        return ProcessResult.ok(p, readWorkspacePay(parse(r)), r);
    }

    public ProcessResult<Object, WorkspacePayListAll> listWorkspacesPay(BankToken token) throws BankException {
        BankResponse r = http.send("GET", baseUrl + PAYMENTS + "/workspaces", auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(null, r);
        }
        WorkspacePayListAll all = new WorkspacePayListAll();
        for (JsonNode w : parse(r).path("_content")) {
            all.getWorkspaces().add(readWorkspacePay(w));
        }
        return ProcessResult.ok(null, all, r);
    }

    public ProcessResult<Object, Boolean> deleteWorkspacePay(BankToken token, String workspaceId) throws BankException {
        // A blank id returns invalid with nothing sent.
        if (isBlank(workspaceId)) {
            return ProcessResult.invalid(null, "Workspace nao informado");
        }
        BankResponse r = http.send("DELETE", baseUrl + PAYMENTS + "/workspaces/" + BankHttpClient.encode(workspaceId), auth(token), null, null);
        return r.isSuccess() ? ProcessResult.ok(null, Boolean.TRUE, r) : ProcessResult.refused(null, r);
    }

    private WorkspacePay readWorkspacePay(JsonNode n) {
        WorkspacePay w = new WorkspacePay();
        w.setWorkspaceId(text(n, "id"));
        w.setWorkspaceType(text(n, "type"));
        w.setDescription(text(n, "description"));
        w.setStatusType(new Workspace.StatusType(text(n, "status")));
        w.setWebhookURL(text(n, "webhookURL"));
        // The debit account stays null when the answer has no object for it.
        JsonNode a = n.path("mainDebitAccount");
        if (a.isObject()) {
            WorkspacePayParams.Account acc = new WorkspacePayParams.Account();
            acc.setBranchNumber(text(a, "branch"));
            acc.setAccountNumber(text(a, "number"));
            w.setMainDebitAccount(acc);
        }
        // The answer's bankSlipAvailable fields fill the DDA-named fields; every missing flag
        // reads as false.
        w.setBankSlipAvailableDDAActive(n.path("bankSlipAvailableActive").asBoolean(false));
        w.setBankSlipAvailableDDAWebhookActive(n.path("bankSlipAvailableWebhookActive").asBoolean(false));
        w.setBankSlipPaymentsActive(n.path("bankSlipPaymentsActive").asBoolean(false));
        w.setBankTransferPaymentsActive(n.path("bankTransferPaymentsActive").asBoolean(false));
        w.setBarCodePaymentsActive(n.path("barCodePaymentsActive").asBoolean(false));
        w.setPixPaymentsActive(n.path("pixPaymentsActive").asBoolean(false));
        w.setTaxesByFieldPaymentsActive(n.path("taxesByFieldPaymentsActive").asBoolean(false));
        w.setVehicleTaxesPaymentsActive(n.path("vehicleTaxesPaymentsActive").asBoolean(false));
        return w;
    }

    /**
     * A page of the slips issued against the company (DDA) due in the period.
     */
    public ProcessResult<DDAParams, DDA> listDDA(BankToken token, DDAParams p) throws BankException {
        // The workspace id is part of the path, so it is required.
        if (isBlank(p.getWorkspaceId())) {
            return ProcessResult.invalid(p, "Workspace de pagamentos nao informado");
        }
        Map<String, Object> q = BankHttpClient.params();
        // Due dates go into the query as LocalDate values, while the other calls convert a Date
        // first.
        q.put("initialDueDate", p.getInitialDueDate());
        q.put("finalDueDate", p.getFinalDueDate());
        // Pages start at 1 and anything lower counts as 1: page 3 gives offset (3 - 1) × 50 = 100,
        // and page 0 gives offset 0.
        q.put("_offset", (Math.max(p.getPageNumber(), 1) - 1) * PAGE_SIZE);
        q.put("_limit", PAGE_SIZE);
        BankResponse r = http.send("GET", baseUrl + PAYMENTS + "/workspaces/" + BankHttpClient.encode(p.getWorkspaceId())
                + "/available_bank_slips" + BankHttpClient.query(q), auth(token), null, null);
        if (!r.isSuccess()) {
            return ProcessResult.refused(p, r);
        }
        DDA dda = new DDA();
        for (JsonNode t : parse(r).path("_content")) {
            DDA.Title title = new DDA.Title();
            title.setCode(text(t, "code"));
            title.setDueDate(parseLocalDate(text(t, "dueDate")));
            title.setPaymentLimitDate(parseLocalDate(text(t, "paymentLimitDate")));
            title.setNominalValue(number(t, "nominalValue"));
            title.setPayerDocumentNumber(text(t, "payerDocumentNumber"));
            title.setBeneficiary(readParty(t.path("beneficiary")));
            title.setFinalBeneficiary(readParty(t.path("finalBeneficiary")));
            dda.getTitles().add(title);
        }
        return ProcessResult.ok(p, dda, r);
    }

    private static DDA.Party readParty(JsonNode n) {
        // Returns null when the node is missing or not an object, so a title may lack either
        // party.
        if (!n.isObject()) {
            return null;
        }
        DDA.Party party = new DDA.Party();
        party.setDocumentNumber(text(n, "documentNumber"));
        party.setName(text(n, "name"));
        return party;
    }

    //------------------------------------------------------------------------//
    //--------------------------------JSON------------------------------------//
    //------------------------------------------------------------------------//

    private static JsonNode parse(BankResponse r) throws BankException {
        try {
            // A null or blank body becomes an empty object, so callers' path() reads fall back to
            // their defaults instead of failing.
            return r.getBody() == null || r.getBody().isBlank() ? BankHttpClient.JSON.createObjectNode() : BankHttpClient.JSON.readTree(r.getBody());
        } catch (IOException ex) {
            // Malformed JSON surfaces as a BankException carrying the parser's message.
            throw new BankException("Resposta do banco em formato inesperado: " + ex.getMessage(), ex);
        }
    }

    private static String text(JsonNode n, String field) {
        JsonNode v = n.get(field);
        // Absent fields and JSON null both give null; other values give their text, so the number
        // 12 gives "12".
        return v == null || v.isNull() ? null : v.asText();
    }

    /**
     * A number the bank writes as JSON number or as text ("10.50"); absent gives 0.
     */
    private static double number(JsonNode n, String field) {
        // Missing or JSON-null fields give 0.0, not null; readSlip checks has() first where
        // absence must stay null.
        JsonNode v = n.get(field);
        if (v == null || v.isNull()) {
            return 0.0;
        }
        if (v.isNumber()) {
            return v.asDouble();
        }
        try {
            // Text values accept a comma as the decimal mark, so '10,50' reads as 10.5; text that
            // still fails to parse gives 0.0.
            return Double.parseDouble(v.asText().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    /**
     * Null values are skipped, so the key is absent from the body.
     */
    private static void put(ObjectNode n, String field, Object value) {
        if (value == null) {
            return;
        }
        // Double and Integer keep the JSON number type; anything else, such as a date or an enum,
        // is written as its toString text.
        if (value instanceof Double) {
            n.put(field, (Double) value);
        } else if (value instanceof Integer) {
            n.put(field, (Integer) value);
        } else {
            n.put(field, String.valueOf(value));
        }
    }

    private static void putBool(ObjectNode n, String field, Boolean value) {
        if (value != null) {
            n.put(field, value);
        }
    }

    private static boolean isBlank(String s) {
        // Null and whitespace-only text are both treated as missing.
        return s == null || s.isBlank();
    }

    static LocalDate toLocalDate(Date d) {
        // Uses the system default zone, so the day depends on the server's zone setting.
        return d == null ? null : Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static Date toDate(LocalDate d) {
        // The Date is midnight at the start of that day in the system default zone.
        return d == null ? null : Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String toInstant(LocalDateTime d) {
        // Requires a non-null value; the offset is the system zone's offset at that date-time.
        return d.atZone(ZoneId.systemDefault()).toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static LocalDate parseLocalDate(String s) {
        if (isBlank(s)) {
            return null;
        }
        try {
            // Only the first ten characters are parsed, so timestamps are cut to their date part;
            // text that still does not parse gives null.
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (DateTimeParseException ex) {
            return null;
        }
    }

    private static Date parseInstant(String s) {
        if (isBlank(s)) {
            return null;
        }
        try {
            // Full offset date-times parse directly; on failure the text is retried as a date and
            // turned into local midnight, or null if that also fails.
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (DateTimeParseException ex) {
            LocalDate d = parseLocalDate(s);
            return toDate(d);
        }
    }
}
