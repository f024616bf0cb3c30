/*
 * Matches QR code text against configured templates that use {name} placeholders, and turns the
 * captured values into a TempDadosQrCode. interpretar sorts the templates from longest to
 * shortest. It compiles each one into an anchored regex with criarRegexDoPadrao and keeps every
 * template that matches the whole input, paired with its name-to-value map from extrairValores.
 * evaluate takes one such pair and handles each captured value by its token key. Supplier, product
 * and carrier keys are resolved into entities through the search-class lookup and the entity
 * finder. Weights are converted to numbers, and the driver CPF and plate are copied as text.
 * tryMatch is a separate matcher that uses lazy captures.
 */
package com.fenrevio.basementorservice.service.impl.opcoesqrcode;

import com.fenrevio.basementor.constants.enums.opcoesqrcode.EnumConstTokensModeloQrCode;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ItemModeloQrCode;
import com.fenrevio.basementor.model.vo.ItemTokenModeloQrCode;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.opcoesqrcode.model.TempDadosQrCode;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.basementorservice.service.impl.searchentities.ServiceEntityFinder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SCompProcessQrCode extends BaseMethods {

    /**
     * serviceSearchClass maps a token's VO class to a SearchClass, and serviceEntityFinder uses
     * that SearchClass to resolve a captured value into an entity.
     */
    @Autowired
    private ServiceSearchClassImpl serviceSearchClass;
    @Autowired
    private ServiceEntityFinder serviceEntityFinder;

    /**
     * Valida se uma string (ex: parâmetros) corresponde ao padrão {x}.
     */
    public Optional<Map<String, String>> tryMatch(ItemModeloQrCode model, String input) {
        String patternStr = model.getParametrizacao();
        Pattern placeholderPattern = Pattern.compile("\\{([^}]+)\\}");

        // A null or empty template returns Optional.empty before any regex is built.
        if (!isStrWithData(patternStr)) {
            return Optional.empty();
        }

        Matcher m = placeholderPattern.matcher(patternStr);

        StringBuilder regexBuilder = new StringBuilder();
        List<String> paramNames = new ArrayList<>();

        int lastEnd = 0;
        // Quotes each literal and turns each placeholder into a lazy, non-empty group. For
        // "{lote}-{peso}", the input "A-10" gives lote=A and peso=10. The input "A-B-10" gives
        // lote=A and peso=B-10, because the first group stops at the earliest dash that still lets
        // the rest match.
        while (m.find()) {
            // Texto fixo entre placeholders
            String literal = patternStr.substring(lastEnd, m.start());
            regexBuilder.append(Pattern.quote(literal));

            // Nome do parâmetro
            String paramName = m.group(1).trim();
            paramNames.add(paramName);

            // Aceita qualquer texto (não vazio)
            regexBuilder.append("(.+?)");
            lastEnd = m.end();
        }

        // Texto após o último placeholder
        String tail = patternStr.substring(lastEnd);
        regexBuilder.append(Pattern.quote(tail));

        // Regex final com início e fim
        String finalRegex = "^" + regexBuilder.toString() + "$";

        Pattern finalPattern = Pattern.compile(finalRegex);
        Matcher inputMatcher = finalPattern.matcher(input);

        if (!inputMatcher.matches()) {
            return Optional.empty();
        }

        // Keeps the template's order of names. A name repeated in the template keeps the value
        // from its last occurrence, because put overwrites the earlier one.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < paramNames.size(); i++) {
            String value = inputMatcher.group(i + 1);
            map.put(paramNames.get(i), value);
        }

        return Optional.of(map);
    }

    public Object evaluateTokenQrCode(TokenQrCode token, String value) throws ExceptionReflection {
        // Without a SearchClass for the token's VO class, the method returns null, and evaluate
        // then stores null for that entity.
        SearchClass search = serviceSearchClass.getByClass(token.getVoClass());
        if (search != null) {
            return serviceEntityFinder.evaluateTokenQrCode(search, token, value);
        }
        return null;
    }

    public TempDadosQrCode evaluate(Map<ItemModeloQrCode, Map<String, String>> data) throws ExceptionReflection, ExceptionParseObject {
        TempDadosQrCode ret = new TempDadosQrCode();
        // Reads only the first key, which is enough for the single-entry maps that interpretar
        // builds. A null or empty map yields an empty TempDadosQrCode.
        if (ToolMethods.isNotNull(data) && !data.keySet().isEmpty()) {
            ItemModeloQrCode modelo = data.keySet().iterator().next();
            Map<String, String> tokensXvalores = data.get(modelo);
            for (String token : tokensXvalores.keySet()) {
                // Finds the first token item of the template whose chave equals the captured name.
                // Names with no such item are skipped.
                Optional<ItemTokenModeloQrCode> opt = modelo.getItensQrCode().stream().filter(i -> ToolMethods.isNotNull(i.getToken()) && ToolMethods.isEquals(i.getToken().getChave(), token)).findFirst();
                if (opt.isPresent()) {
                    TokenQrCode tk = opt.get().getToken();
                    // If get returns null for an unknown chave, the switch throws
                    // NullPointerException.
                    EnumConstTokensModeloQrCode key = EnumConstTokensModeloQrCode.get(tk.getChave());
                    switch (key) {
                        case CNPJ_FORNECEDOR: {
                            // The entity keys cast the finder's result. A null result is stored as
                            // null, and a result of another type throws ClassCastException.
                            Fornecedor fornecedor = (Fornecedor) evaluateTokenQrCode(tk, tokensXvalores.get(token));
                            ret.setFornecedor(fornecedor);
                            break;
                        }
                        case CODIGO_PRODUTO: {
                            Produto produto = (Produto) evaluateTokenQrCode(tk, tokensXvalores.get(token));
                            ret.setProduto(produto);
                            break;
                        }
                        case CNPJ_TRANSPORTADOR: {
                            Transportador transportador = (Transportador) evaluateTokenQrCode(tk, tokensXvalores.get(token));
                            ret.setTransportador(transportador);
                            break;
                        }
                        case CPF_MOTORISTA: {
                            ret.setCpfMotorista(tokensXvalores.get(token));
                            break;
                        }
                        case PESO_BRUTO: {
                            // Weights go through ToolNumber.stringToDouble, while the CPF and
                            // plate values are stored as raw text.
                            ret.setPesoBruto(ToolNumber.stringToDouble(tokensXvalores.get(token)));
                            break;
                        }
                        case PESO_LIQUIDO: {
                            ret.setPesoLiquido(ToolNumber.stringToDouble(tokensXvalores.get(token)));
                            break;
                        }
                        case PLACA: {
                            ret.setPlaca(tokensXvalores.get(token));
                            break;
                        }
                        // Other keys are ignored.
                        default: {
                        }

                    }
                }
            }
        }
        return ret;
    }

    public List<Map<ItemModeloQrCode, Map<String, String>>> interpretar(String input, List<ItemModeloQrCode> modelos) {
        List<Map<ItemModeloQrCode, Map<String, String>>> result = new ArrayList<>();
        // Sorts the caller's list in place, longest template first, so more specific templates
        // come first in the result. Every template needs a non-null parametrizacao, or the
        // comparison throws.
        modelos.sort((a, b) -> Integer.compare(b.getParametrizacao().length(), a.getParametrizacao().length()));
        for (ItemModeloQrCode modelo : modelos) {
            // A fresh list is needed for each template, because criarRegexDoPadrao appends the
            // names in group order.
            List<String> nomesTokens = new ArrayList<>();
            Pattern pattern = criarRegexDoPadrao(modelo.getParametrizacao(), nomesTokens);
            Map<String, String> ret = extrairValores(input, pattern, nomesTokens);
            if (isNotNull(ret)) {
                // Map.of builds an immutable single-entry map. Templates that do not match are
                // left out, so an empty result means no template fit.
                result.add(Map.of(modelo, ret));
            }
        }
        return result;
    }

    /**
     * Converte um padrão com tokens como "{x} - {y}" em uma expressão regular.
     * Também prepara a lista de nomes na ordem de captura.
     */
    private Pattern criarRegexDoPadrao(String padrao, List<String> nomesTokens) {
        // Unlike tryMatch, this pattern also accepts empty braces "{}". Such a token is recorded
        // with a null name, so its group is matched but dropped by extrairValores.
        Pattern tokenIdentifier = Pattern.compile("\\{([^}]*)\\}");
        Matcher matcher = tokenIdentifier.matcher(padrao);

        StringBuilder regexBuilder = new StringBuilder();
        regexBuilder.append("^"); // Início da string

        int lastIndex = 0;
        while (matcher.find()) {
            // Texto literal entre os tokens (quoted para evitar erros com chars especiais)
            String textoLiteralAntes = padrao.substring(lastIndex, matcher.start());
            regexBuilder.append(java.util.regex.Pattern.quote(textoLiteralAntes));

            // Nome do token
            String nomeToken = matcher.group(1).trim();
            nomesTokens.add(nomeToken.isEmpty() ? null : nomeToken);

            // Captura: até encontrar o próximo delimitador literal
            if (matcher.end() < padrao.length()) {
                char proximoChar = padrao.charAt(matcher.end());
                regexBuilder.append("([^").append(Pattern.quote(String.valueOf(proximoChar))).append("]+)");
            } else {
                regexBuilder.append("(.*)"); // Se for o último token
            }

            lastIndex = matcher.end();
        }

        // Texto literal depois do último token
        regexBuilder.append(Pattern.quote(padrao.substring(lastIndex)));
        regexBuilder.append("$"); // Fim da string

        return Pattern.compile(regexBuilder.toString());
    }

    /**
     * Extrai os valores dos tokens da string de entrada usando o regex montado.
     */
    public Map<String, String> extrairValores(
            String input,
            Pattern regexPattern,
            List<String> nomesTokens) {

        Matcher matcher = regexPattern.matcher(input);

        // The whole input must match. null signals no match, and interpretar skips the template on
        // null.
        if (!matcher.matches()) {
            return null;
        }

        Map<String, String> mapaValores = new LinkedHashMap<>();
        for (int i = 0; i < nomesTokens.size(); i++) {
            String nomeToken = nomesTokens.get(i);
            // Group i+1 lines up with nomesTokens.get(i), because each token adds exactly one
            // group and the quoted literals add none.
            String valorCapturado = matcher.group(i + 1);
            if (nomeToken != null) {
                mapaValores.put(nomeToken, valorCapturado);
            }
        }

        return mapaValores;
    }

}
