package com.fenrevio.basementorrules.opcoesdinamicas;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Reads the dynamic options of the settings entities (financial, billing, stock, WMS...). Each
 * option is an enum constant with a code, a description, a default value and a section; the
 * entity stores only the values that were set, as text, keyed by the option's code.
 */
public class CompOpcoes {

    private CompOpcoes() {
    }

    /**
     * The stored item of the option, or null when the option was never saved.
     */
    public static ModelOpDinamicasInterface getItem(List<ModelOpDinamicasInterface> list, EnumOpDinamicasInterface op) {
        if (list == null || op == null) {
            return null;
        }
        for (ModelOpDinamicasInterface item : list) {
            if (item != null && Objects.equals(item.getChave(), op.getCodigo())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The option's value converted to the type asked (String, Short, Integer, Long, Double,
     * BigDecimal or Boolean). An option never saved gives its default value; a blank value, or
     * one that does not convert, gives null.
     */
    public static <T> T getOption(List<ModelOpDinamicasInterface> list, EnumOpDinamicasInterface op, Class<T> type) {
        ModelOpDinamicasInterface item = getItem(list, op);
        String valor = item != null ? item.getValor() : op.getDefValue();
        return convert(valor, type);
    }

    /**
     * True when the option holds a yes value (1); an option never saved uses its default.
     */
    public static boolean isAffirmative(List<ModelOpDinamicasInterface> list, EnumOpDinamicasInterface op) {
        Short valor = getOption(list, op, Short.class);
        return valor != null && valor == 1;
    }

    /**
     * Every option of the given sections with its stored value or default, for the settings
     * screen. Options appear in the order of the ops array inside the section they declare;
     * stored values whose code matches none of the ops (or whose op belongs to none of the
     * sections) are listed in a last section without code, so nothing stored is hidden.
     */
    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list,
                                                   EnumOpSectionDinamicasInterface[] sections,
                                                   EnumOpDinamicasInterface[] ops) {
        DTOOpcoesDinamicas dto = new DTOOpcoesDinamicas();
        Map<String, DTOOpcoesDinamicas.DTOSecao> bySection = new LinkedHashMap<>();
        if (sections != null) {
            for (EnumOpSectionDinamicasInterface s : sections) {
                DTOOpcoesDinamicas.DTOSecao secao = new DTOOpcoesDinamicas.DTOSecao();
                secao.setCodigo(s.getCodigo());
                secao.setDescricao(s.getDescricao());
                bySection.put(s.getCodigo(), secao);
            }
        }
        DTOOpcoesDinamicas.DTOSecao outros = new DTOOpcoesDinamicas.DTOSecao();
        Set<String> used = new HashSet<>();
        if (ops != null) {
            for (EnumOpDinamicasInterface op : ops) {
                ModelOpDinamicasInterface item = getItem(list, op);
                DTOOpcoesDinamicas.DTOOpcao opcao = new DTOOpcoesDinamicas.DTOOpcao();
                opcao.setCodigo(op.getCodigo());
                opcao.setDescricao(op.getDescricao());
                opcao.setValorPadrao(op.getDefValue());
                if (item != null) {
                    opcao.setIdentificador(item.getIdentificador());
                    opcao.setValor(item.getValor());
                    opcao.setObservacao(item.getObservacao());
                } else {
                    opcao.setValor(op.getDefValue());
                }
                used.add(op.getCodigo());
                DTOOpcoesDinamicas.DTOSecao secao = op.getSection() != null ? bySection.get(op.getSection().getCodigo()) : null;
                (secao != null ? secao : outros).getOpcoes().add(opcao);
            }
        }
        if (list != null) {
            for (ModelOpDinamicasInterface item : list) {
                if (item == null || used.contains(item.getChave())) {
                    continue;
                }
                DTOOpcoesDinamicas.DTOOpcao opcao = new DTOOpcoesDinamicas.DTOOpcao();
                opcao.setIdentificador(item.getIdentificador());
                opcao.setCodigo(item.getChave());
                opcao.setValor(item.getValor());
                opcao.setObservacao(item.getObservacao());
                outros.getOpcoes().add(opcao);
            }
        }
        dto.getSecoes().addAll(bySection.values());
        if (!outros.getOpcoes().isEmpty()) {
            dto.getSecoes().add(outros);
        }
        return dto;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String valor, Class<T> type) {
        if (valor == null) {
            return null;
        }
        String v = valor.trim();
        if (type == String.class) {
            return (T) valor;
        }
        if (v.isEmpty()) {
            return null;
        }
        try {
            if (type == Boolean.class) {
                return (T) Boolean.valueOf("1".equals(v) || "true".equalsIgnoreCase(v) || "S".equalsIgnoreCase(v));
            }
            BigDecimal number = new BigDecimal(v.replace(',', '.'));
            if (type == Short.class) {
                return (T) Short.valueOf(number.shortValueExact());
            }
            if (type == Integer.class) {
                return (T) Integer.valueOf(number.intValueExact());
            }
            if (type == Long.class) {
                return (T) Long.valueOf(number.longValueExact());
            }
            if (type == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
            if (type == BigDecimal.class) {
                return (T) number;
            }
        } catch (NumberFormatException | ArithmeticException ex) {
            return null;
        }
        throw new IllegalArgumentException("Tipo de opcao nao suportado: " + type.getName());
    }
}
