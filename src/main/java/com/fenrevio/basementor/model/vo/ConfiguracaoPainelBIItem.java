/*
 * Item within a ConfiguracaoPainelBILinha. It may reference a BusinessIntelligencePref and a
 * SmartComponentPref, and it carries a descricao and a Short tamanhoColunas value.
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
public class ConfiguracaoPainelBIItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Both component references are optional in the mapping, and nothing here requires exactly one
     * of them to be set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_PREF")
    private BusinessIntelligencePref businessIntelligencePref;
    /**
     * Owning side of ConfiguracaoPainelBILinha.itensConfPainelBI. Items belong to a line and reach
     * the panel only through that line.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_PAINEL_BI_LINHA")
    private ConfiguracaoPainelBILinha configuracaoPainelBILinha;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENT_PREF")
    private SmartComponentPref smartComponentPref;
    private Short tamanhoColunas;

    public ConfiguracaoPainelBIItem() {
    }
}
