/*
 * JPA entity for a ConfiguracaoCertificado setting. It holds JKS and PFX files as binary large
 * objects, a descricao, a tipoCertificado code and a senha string, plus two cascaded child lists,
 * ConfiguracaoCertificadoItem and ConfiguracaoCertificadoEmpresa.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfiguracaoCertificado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private byte[] arquivoJKS;
    @Lob
    private byte[] arquivoPFX;
    private String descricao;
    /**
     * Unidirectional: this entity writes ID_CONF_CERTIF_ITS_CONF_CERTIFI on the item rows, whereas
     * the empresas list below is owned by each ConfiguracaoCertificadoEmpresa's
     * configuracaoCertificado field.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CONF_CERTIF_ITS_CONF_CERTIFI")
    private List<ConfiguracaoCertificadoItem> itensConfCertificado = new ArrayList<>();
    private String senha;
    private Short tipoCertificado;
    @OneToMany(mappedBy = "configuracaoCertificado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConfiguracaoCertificadoEmpresa> empresas = new ArrayList<>();
}
