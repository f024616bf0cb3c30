/*
 * JPA entity holding a set of Float measurements and caption strings, plus lazy links to a
 * ConfiguracaoCertificado, a Pessoa and an AssinaturaEletronicaBI.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AssinaturaEletBICert implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO")
    private ConfiguracaoCertificado configuracaoCertificado;
    private String imgAssinatura;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_ASSINATURA")
    private Pessoa pessoaAssinatura;
    /**
     * This is a separate foreign key from AssinaturaEletronicaBI.certificados, and each side is
     * written on its own, so setting one does not set the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ASSINATURA_ELETRONICABI")
    private AssinaturaEletronicaBI assinaturaEletronicaBI;
    /**
     * Float keeps about seven significant digits. All these measurement fields are boxed, so they
     * read as null until set and callers must handle that.
     */
    private Float alturaQuadroAssinatura;
    private String contato;
    private Float deslocamentoHorX;
    private Float deslocamentoVertY;
    private Float larguraQuadroAssinatura;
    private String localizacao;
    private String localizacaoLegenda;
    private String razao;
    private String razaoLegenda;
    private Float tamanhoFonte;
    private String textoAssinatura;
}
