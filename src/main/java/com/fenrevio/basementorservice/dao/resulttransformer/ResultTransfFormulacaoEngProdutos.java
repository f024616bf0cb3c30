/*
 * Maps each row of a Hibernate query into a VOEngenhariaProdutos that describes a formulation
 * item: product identity, descriptive texts, quantity limits, SPED codes and physical dimensions.
 * On the first call, transformTuple resolves the known column aliases to positions and caches them
 * in the instance. Each row then fills only the fields whose column exists and holds a non-null
 * value. Ids and quantities go through Number conversions. The reference quantity and the
 * dimension columns are cast straight to Double, so the query must return them in that type.
 * transformList returns the row list untouched.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * An instance keeps the alias positions found for the first row, so it must not be reused across
 * queries whose column order differs.
 */
public class ResultTransfFormulacaoEngProdutos implements ResultTransformer {
    /**
     * Each alias constant has a matching index field that stays -1 while the query lacks that
     * column. A -1 index makes transformTuple skip the field.
     */
    private final String idFormulacao = "ID_FORMULACAO";
    private int idFormulacaoInd = -1;
    private final String idProduto = "ID_PRODUTO";
    private int idProdutoInd = -1;
    private final String idGradeCor = "ID_GRADE_COR";
    private int idGradeCorInd = -1;
    private final String gradeProduto = "GRADE_PRODUTO";
    private int gradeProdutoInd = -1;
    private final String produto = "PRODUTO";
    private int produtoInd = -1;
    private final String codAuxProduto = "COD_AUX_PRODUTO";
    private int codAuxProdutoInd = -1;
    private final String unProduto = "UN_PRODUTO";
    private int unProdutoInd = -1;
    private final String especieProduto = "ESPECIE_PRODUTO";
    private int especieProdutoInd = -1;
    private final String subEspecieProduto = "SUB_ESPECIE_PRODUTO";
    private int subEspecieProdutoInd = -1;
    /**
     * The constant's alias is NOME_FORMULACAO, and its position is stored in nomeFormulacaoInd.
     */
    private final String nomeFormulacaoProv = "NOME_FORMULACAO";
    private int nomeFormulacaoInd = -1;
    private final String quantidade = "QUANTIDADE";
    private int quantidadeInd = -1;
    private final String quantidadeMin = "QTD_MIN";
    private int quantidadeMinInd = -1;
    private final String quantidadeMax = "QTD_MAX";
    private int quantidadeMaxInd = -1;
    private final String quantidadeRess = "QTD_RESSUPRIMENTO";
    private int quantidadeRessInd = -1;
    private final String tipoItemSped = "TIPO_ITEM_SPED";
    private int tipoItemSpedInd = -1;
    private final String codTipoItemSped = "COD_TIPO_ITEM_SPED";
    private int codTipoItemSpedInd = -1;
    private final String qtdRef = "QTD_REF";
    private int qtdRefInd = -1;
    private final String codRef = "COD_REFERENCIA";
    private int codRefInd = -1;
    private final String comprimento = "COMPRIMENTO";
    private int comprimentoInd = -1;
    private final String altura = "ALTURA";
    private int alturaInd = -1;
    private final String largura = "LARGURA";
    private int larguraInd = -1;
    private final String volume = "VOLUME";
    private int volumeInd = -1;
    private final String observacao = "OBSERVACAO";
    private int observacaoInd = -1;
    private final String pesoUnitario = "PESO_UNITARIO";
    private int pesoUnitarioInd = -1;
    /**
     * Set to true after the first configure run, which makes every later call a no-op.
     */
    private boolean isConfigured = false;

    /**
     * Loops over the aliases once, matching them case-insensitively against the constants and
     * storing each position. For example, aliases {"id_produto", "QTD_MAX", "EXTRA"} give
     * idProdutoInd = 0 and quantidadeMaxInd = 1, and EXTRA is ignored. When the same alias occurs
     * twice, the last position wins. The order of the checks does not affect the result, because
     * the constants are all distinct.
     */
    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                String column = aliases[i];
                if (column.equalsIgnoreCase(idFormulacao)) {
                    idFormulacaoInd = i;
                } else if (column.equalsIgnoreCase(idProduto)) {
                    idProdutoInd = i;
                } else if (column.equalsIgnoreCase(gradeProduto)) {
                    gradeProdutoInd = i;
                } else if (column.equalsIgnoreCase(produto)) {
                    produtoInd = i;
                } else if (column.equalsIgnoreCase(codAuxProduto)) {
                    codAuxProdutoInd = i;
                } else if (column.equalsIgnoreCase(unProduto)) {
                    unProdutoInd = i;
                } else if (column.equalsIgnoreCase(especieProduto)) {
                    especieProdutoInd = i;
                } else if (column.equalsIgnoreCase(subEspecieProduto)) {
                    subEspecieProdutoInd = i;
                } else if (column.equalsIgnoreCase(nomeFormulacaoProv)) {
                    nomeFormulacaoInd = i;
                } else if (column.equalsIgnoreCase(idGradeCor)) {
                    idGradeCorInd = i;
                } else if (column.equalsIgnoreCase(quantidade)) {
                    quantidadeInd = i;
                } else if (column.equalsIgnoreCase(quantidadeMax)) {
                    quantidadeMaxInd = i;
                } else if (column.equalsIgnoreCase(quantidadeMin)) {
                    quantidadeMinInd = i;
                } else if (column.equalsIgnoreCase(quantidadeRess)) {
                    quantidadeRessInd = i;
                } else if (column.equalsIgnoreCase(tipoItemSped)) {
                    tipoItemSpedInd = i;
                } else if (column.equalsIgnoreCase(codTipoItemSped)) {
                    codTipoItemSpedInd = i;
                } else if (column.equalsIgnoreCase(qtdRef)) {
                    qtdRefInd = i;
                } else if (column.equalsIgnoreCase(codRef)) {
                    codRefInd = i;
                } else if (column.equalsIgnoreCase(comprimento)) {
                    comprimentoInd = i;
                } else if (column.equalsIgnoreCase(altura)) {
                    alturaInd = i;
                } else if (column.equalsIgnoreCase(largura)) {
                    larguraInd = i;
                } else if (column.equalsIgnoreCase(volume)) {
                    volumeInd = i;
                } else if (column.equalsIgnoreCase(observacao)) {
                    observacaoInd = i;
                } else if (column.equalsIgnoreCase(pesoUnitario)) {
                    pesoUnitarioInd = i;
                }
            }
            isConfigured = true;
        }
    }

    /**
     * Creates a fresh value object for every row. configure runs first so the index fields are
     * filled before they are used, and a column that is absent or null leaves its field at the
     * object's default.
     */
    @Override
    public Object transformTuple(Object[] valores, String[] aliases) {
        VOEngenhariaProdutos formulacao = new VOEngenhariaProdutos();
        configure(aliases);
        // The three ids use Number.longValue, so the driver may return BigDecimal, Integer or
        // Long; for example, BigDecimal 7 gives 7L.
        if (idFormulacaoInd >= 0 && valores[idFormulacaoInd] != null) {
            formulacao.setIdFormulacao(((Number) valores[idFormulacaoInd]).longValue());
        }
        if (idProdutoInd >= 0 && valores[idProdutoInd] != null) {
            formulacao.setIdProduto(((Number) valores[idProdutoInd]).longValue());
        }
        if (idGradeCorInd >= 0 && valores[idGradeCorInd] != null) {
            formulacao.setIdGradeCor(((Number) valores[idGradeCorInd]).longValue());
        }
        // Text columns are cast directly to String, so these columns must arrive as character
        // data.
        if (gradeProdutoInd >= 0 && valores[gradeProdutoInd] != null) {
            formulacao.setGradeProduto((String) valores[gradeProdutoInd]);
        }
        if (codAuxProdutoInd >= 0 && valores[codAuxProdutoInd] != null) {
            formulacao.setCodAuxProduto((String) valores[codAuxProdutoInd]);
        }
        if (unProdutoInd >= 0 && valores[unProdutoInd] != null) {
            formulacao.setUnProduto((String) valores[unProdutoInd]);
        }
        if (especieProdutoInd >= 0 && valores[especieProdutoInd] != null) {
            formulacao.setEspecieProduto((String) valores[especieProdutoInd]);
        }
        if (subEspecieProdutoInd >= 0 && valores[subEspecieProdutoInd] != null) {
            formulacao.setSubEspecieProduto((String) valores[subEspecieProdutoInd]);
        }
        if (nomeFormulacaoInd >= 0 && valores[nomeFormulacaoInd] != null) {
            formulacao.setNomeFormulacao((String) valores[nomeFormulacaoInd]);
        }
        // The quantity, minimum, maximum and replenishment values go through doubleValue, so any
        // numeric column type works. QTD_RESSUPRIMENTO is stored through setQuantidadeSuprimento.
        if (quantidadeInd >= 0 && valores[quantidadeInd] != null) {
            formulacao.setQuantidade(((Number) valores[quantidadeInd]).doubleValue());
        }
        if (quantidadeMaxInd >= 0 && valores[quantidadeMaxInd] != null) {
            formulacao.setQuantidadeMaxima(((Number) valores[quantidadeMaxInd]).doubleValue());
        }
        if (quantidadeMinInd >= 0 && valores[quantidadeMinInd] != null) {
            formulacao.setQuantidadeMinima(((Number) valores[quantidadeMinInd]).doubleValue());
        }
        if (quantidadeRessInd >= 0 && valores[quantidadeRessInd] != null) {
            formulacao.setQuantidadeSuprimento(((Number) valores[quantidadeRessInd]).doubleValue());
        }
        if (produtoInd >= 0 && valores[produtoInd] != null) {
            formulacao.setProduto((String) valores[produtoInd]);
        }
        if (produtoInd >= 0 && valores[produtoInd] != null) {
            formulacao.setProduto((String) valores[produtoInd]);
        }
        // Both SPED columns are read as text. COD_TIPO_ITEM_SPED is stored through
        // setCodigoItemSped.
        if (tipoItemSpedInd >= 0 && valores[tipoItemSpedInd] != null) {
            formulacao.setTipoItemSped((String) valores[tipoItemSpedInd]);
        }
        if (codTipoItemSpedInd >= 0 && valores[codTipoItemSpedInd] != null) {
            formulacao.setCodigoItemSped((String) valores[codTipoItemSpedInd]);
        }
        // QTD_REF is cast to Double rather than converted from Number, so a BigDecimal or Integer
        // value here raises ClassCastException.
        if (qtdRefInd >= 0 && valores[qtdRefInd] != null) {
            formulacao.setQuantidadeRefFormulacao((Double) valores[qtdRefInd]);
        }
        if (codRefInd >= 0 && valores[codRefInd] != null) {
            formulacao.setCodigoReferencia((String) valores[codRefInd]);
        }
        // Length, width, height, volume and unit weight follow the same rule as QTD_REF: the query
        // must return them as Double, or the cast fails.
        if (comprimentoInd >= 0 && valores[comprimentoInd] != null) {
            formulacao.setComprimento((Double) valores[comprimentoInd]);
        }
        if (larguraInd >= 0 && valores[larguraInd] != null) {
            formulacao.setLargura((Double) valores[larguraInd]);
        }
        if (alturaInd >= 0 && valores[alturaInd] != null) {
            formulacao.setAltura((Double) valores[alturaInd]);
        }
        if (volumeInd >= 0 && valores[volumeInd] != null) {
            formulacao.setVolume((Double) valores[volumeInd]);
        }
        if (pesoUnitarioInd >= 0 && valores[pesoUnitarioInd] != null) {
            formulacao.setPesoUnitario((Double) valores[pesoUnitarioInd]);
        }
        // OBSERVACAO is copied as text when it is present.
        if (observacaoInd >= 0 && valores[observacaoInd] != null) {
            formulacao.setObservacao((String) valores[observacaoInd]);
        }
        return formulacao;
    }

    /**
     * Rows are already complete after transformTuple, so the list is passed through without
     * changes.
     */
    @Override
    public List transformList(List lista) {
        return lista;
    }
}
