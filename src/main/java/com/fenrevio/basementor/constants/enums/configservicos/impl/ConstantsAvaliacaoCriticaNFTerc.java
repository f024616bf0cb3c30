/*
 * Names the settings of the critical review of third-party invoices as text keys. After five
 * general settings, each field the review checks comes as a triple sharing one suffix: an AVALIAR_
 * switch, a MSG_AVALIAR_ message and a TITLE_AVALIAR_ title, eleven triples in all. The address
 * fields come first, then the product fields.
 */
package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the critical review of third-party invoices (avaliação de críticas de NF de terceiros). The value
 * is the key of the setting in the service configuration.
 */
public enum ConstantsAvaliacaoCriticaNFTerc {

    /**
     * The ID_ keys name records by identifier, per their labels: the evaluated companies, the user
     * responsible for pending issues, the scheduling user group and the scheduling priority.
     */
    ID_EMPRESA("ID_EMPRESA", "Empresas avaliadas"),
    ID_USUARIO_RESPONSAVEL("ID_USUARIO_RESPONSAVEL", "Usuário responsável pelas pendências"),
    ID_GRUPO_USUARIO("ID_GRUPO_USUARIO", "Grupo de usuários dos agendamentos"),
    ID_PRIORIDADE_MARKETING("ID_PRIORIDADE_MARKETING", "Prioridade dos agendamentos"),
    /**
     * The similarity threshold for texts is given as a percentage, per its label.
     */
    PERCENTUAL_AVALIACAO_SIMILARIDADE("PERCENTUAL_AVALIACAO_SIMILARIDADE", "Percentual mínimo de similaridade dos textos"),
    /**
     * Country triple: AVALIAR_PAIS turns the check on, while MSG_AVALIAR_PAIS and
     * TITLE_AVALIAR_PAIS hold the message and the title of its critique.
     */
    AVALIAR_PAIS("AVALIAR_PAIS", "Avaliar o país"),
    MSG_AVALIAR_PAIS("MSG_AVALIAR_PAIS", "Mensagem da crítica de país"),
    TITLE_AVALIAR_PAIS("TITLE_AVALIAR_PAIS", "Título da crítica de país"),
    AVALIAR_UF("AVALIAR_UF", "Avaliar a UF"),
    MSG_AVALIAR_UF("MSG_AVALIAR_UF", "Mensagem da crítica de UF"),
    TITLE_AVALIAR_UF("TITLE_AVALIAR_UF", "Título da crítica de UF"),
    AVALIAR_CIDADE("AVALIAR_CIDADE", "Avaliar a cidade"),
    MSG_AVALIAR_CIDADE("MSG_AVALIAR_CIDADE", "Mensagem da crítica de cidade"),
    TITLE_AVALIAR_CIDADE("TITLE_AVALIAR_CIDADE", "Título da crítica de cidade"),
    AVALIAR_LOGRADOURO("AVALIAR_LOGRADOURO", "Avaliar o logradouro"),
    MSG_AVALIAR_LOGRADOURO("MSG_AVALIAR_LOGRADOURO", "Mensagem da crítica de logradouro"),
    TITLE_AVALIAR_LOGRADOURO("TITLE_AVALIAR_LOGRADOURO", "Título da crítica de logradouro"),
    AVALIAR_BAIRRO("AVALIAR_BAIRRO", "Avaliar o bairro"),
    MSG_AVALIAR_BAIRRO("MSG_AVALIAR_BAIRRO", "Mensagem da crítica de bairro"),
    TITLE_AVALIAR_BAIRRO("TITLE_AVALIAR_BAIRRO", "Título da crítica de bairro"),
    AVALIAR_NUMERO("AVALIAR_NUMERO", "Avaliar o número"),
    MSG_AVALIAR_NUMERO("MSG_AVALIAR_NUMERO", "Mensagem da crítica de número"),
    TITLE_AVALIAR_NUMERO("TITLE_AVALIAR_NUMERO", "Título da crítica de número"),
    AVALIAR_COMPLEMENTO("AVALIAR_COMPLEMENTO", "Avaliar o complemento"),
    MSG_AVALIAR_COMPLEMENTO("MSG_AVALIAR_COMPLEMENTO", "Mensagem da crítica de complemento"),
    TITLE_AVALIAR_COMPLEMENTO("TITLE_AVALIAR_COMPLEMENTO", "Título da crítica de complemento"),
    AVALIAR_CEP("AVALIAR_CEP", "Avaliar o CEP"),
    MSG_AVALIAR_CEP("MSG_AVALIAR_CEP", "Mensagem da crítica de CEP"),
    TITLE_AVALIAR_CEP("TITLE_AVALIAR_CEP", "Título da crítica de CEP"),
    /**
     * The last three triples check product data instead of the address: the NCM, the CEST and the
     * NCM's EX code.
     */
    AVALIAR_NCM_PRODUTOS("AVALIAR_NCM_PRODUTOS", "Avaliar o NCM dos produtos"),
    MSG_AVALIAR_NCM_PRODUTOS("MSG_AVALIAR_NCM_PRODUTOS", "Mensagem da crítica de NCM"),
    TITLE_AVALIAR_NCM_PRODUTOS("TITLE_AVALIAR_NCM_PRODUTOS", "Título da crítica de NCM"),
    AVALIAR_CEST("AVALIAR_CEST", "Avaliar o CEST dos produtos"),
    MSG_AVALIAR_CEST("MSG_AVALIAR_CEST", "Mensagem da crítica de CEST"),
    TITLE_AVALIAR_CEST("TITLE_AVALIAR_CEST", "Título da crítica de CEST"),
    AVALIAR_NCM_EX_PRODUTOS("AVALIAR_NCM_EX_PRODUTOS", "Avaliar o EX do NCM dos produtos"),
    MSG_AVALIAR_NCM_EX_PRODUTOS("MSG_AVALIAR_NCM_EX_PRODUTOS", "Mensagem da crítica de EX do NCM"),
    TITLE_AVALIAR_NCM_EX_PRODUTOS("TITLE_AVALIAR_NCM_EX_PRODUTOS", "Título da crítica de EX do NCM");

    /**
     * Each value repeats its constant name exactly; for example AVALIAR_CEP holds "AVALIAR_CEP".
     */
    public final String value;
    private final String descricao;

    ConstantsAvaliacaoCriticaNFTerc(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the same string as the public value field, so callers may read either.
     */
    public String getChave() {
        return value;
    }
}
