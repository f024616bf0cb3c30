/*
 * JPA join entity, stored in CON_AJUS_ICMS_DOC_FISC_MOD_FISC, that pairs one
 * ConfiguracaoAjusteIcmsDocFiscal with one ModeloFiscal, each through a lazy many-to-one link.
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

@Entity
@Table(name = "CON_AJUS_ICMS_DOC_FISC_MOD_FISC")
@Getter
@Setter
public class ConfigAjusteIcmsDocFiscalModFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Neither link cascades, so both the configuration and the ModeloFiscal must already be
     * persistent before a pairing row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_AJUSTE_ICMS_DOC_FISCAL")
    private ConfiguracaoAjusteIcmsDocFiscal configuracaoAjusteIcmsDocFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
}
