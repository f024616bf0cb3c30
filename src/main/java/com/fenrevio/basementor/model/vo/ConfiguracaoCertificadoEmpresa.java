/*
 * Join entity that pairs one ConfiguracaoCertificado with one Empresa through two lazy foreign
 * keys. Several rows may point at the same certificate setting or the same company.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Company that uses a digital certificate setting.
 */
@Entity
@Table(name = "CONF_CERTIFICADO_EMPRESA")
@Getter
@Setter
public class ConfiguracaoCertificadoEmpresa implements InterfaceVO {

    /**
     * The key is drawn from a database sequence when the entity is persisted, so it stays null on
     * a new object until it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO")
    private ConfiguracaoCertificado configuracaoCertificado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
