package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsAvaliacaoCriticaNFTerc {

    AVALIAR_BAIRRO(0, "Avaliar bairro"),
    AVALIAR_CEP(1, "Avaliar cep"),
    AVALIAR_CEST(2, "Avaliar cest"),
    AVALIAR_CIDADE(3, "Avaliar cidade"),
    AVALIAR_COMPLEMENTO(4, "Avaliar complemento"),
    AVALIAR_LOGRADOURO(5, "Avaliar logradouro"),
    AVALIAR_NCM_EX_PRODUTOS(6, "Avaliar ncm ex produtos"),
    AVALIAR_NCM_PRODUTOS(7, "Avaliar ncm produtos"),
    AVALIAR_NUMERO(8, "Avaliar numero"),
    AVALIAR_PAIS(9, "Avaliar pais"),
    AVALIAR_UF(10, "Avaliar uf"),
    ID_EMPRESA(11, "Id empresa"),
    ID_GRUPO_USUARIO(12, "Id grupo usuario"),
    ID_PRIORIDADE_MARKETING(13, "Id prioridade marketing"),
    ID_USUARIO_RESPONSAVEL(14, "Id usuario responsavel"),
    MSG_AVALIAR_BAIRRO(15, "Msg avaliar bairro"),
    MSG_AVALIAR_CEP(16, "Msg avaliar cep"),
    MSG_AVALIAR_CEST(17, "Msg avaliar cest"),
    MSG_AVALIAR_CIDADE(18, "Msg avaliar cidade"),
    MSG_AVALIAR_COMPLEMENTO(19, "Msg avaliar complemento"),
    MSG_AVALIAR_LOGRADOURO(20, "Msg avaliar logradouro"),
    MSG_AVALIAR_NCM_EX_PRODUTOS(21, "Msg avaliar ncm ex produtos"),
    MSG_AVALIAR_NCM_PRODUTOS(22, "Msg avaliar ncm produtos"),
    MSG_AVALIAR_NUMERO(23, "Msg avaliar numero"),
    MSG_AVALIAR_PAIS(24, "Msg avaliar pais"),
    MSG_AVALIAR_UF(25, "Msg avaliar uf"),
    PERCENTUAL_AVALIACAO_SIMILARIDADE(26, "Percentual avaliacao similaridade"),
    TITLE_AVALIAR_BAIRRO(27, "Title avaliar bairro"),
    TITLE_AVALIAR_CEP(28, "Title avaliar cep"),
    TITLE_AVALIAR_CEST(29, "Title avaliar cest"),
    TITLE_AVALIAR_CIDADE(30, "Title avaliar cidade"),
    TITLE_AVALIAR_COMPLEMENTO(31, "Title avaliar complemento"),
    TITLE_AVALIAR_LOGRADOURO(32, "Title avaliar logradouro"),
    TITLE_AVALIAR_NCM_EX_PRODUTOS(33, "Title avaliar ncm ex produtos"),
    TITLE_AVALIAR_NCM_PRODUTOS(34, "Title avaliar ncm produtos"),
    TITLE_AVALIAR_NUMERO(35, "Title avaliar numero"),
    TITLE_AVALIAR_PAIS(36, "Title avaliar pais"),
    TITLE_AVALIAR_UF(37, "Title avaliar uf");

    public final short value;
    private final String descricao;

    ConstantsAvaliacaoCriticaNFTerc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
