/*
 * Reads and prepares BI panel configurations. getConfiguracao loads the configurations stored for
 * a user and group through the DAO and converts them to whatever class the caller names. The four
 * id-based get* methods each load records through their own injected service and wrap every record
 * in a new, unsaved item, group or user object. They return these wrappers as the matching
 * DTOConfiguracaoPainelBI nested type. The wrappers carry no parent reference, and
 * beforeSaveEntity links each child group, line, item and user back to the configuration being
 * saved.
 */
package com.fenrevio.basementorservice.service.impl.configuracaopainelbi;

import com.fenrevio.basementor.constants.enums.configuracaopainelbi.EnumConstConfigPainelColunas;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBI;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIGrupo;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIItem;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBILinha;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIUsuario;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoPainelBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.touchvomodel.vo.configuracaopainelbi.web.DTOConfiguracaoPainelBI;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoPainelBIImpl extends ServiceGenericEntityImpl<ConfiguracaoPainelBI, Long, DaoConfiguracaoPainelBIImpl> {

    /**
     * Set only by the constructor; each service loads the records that one get* method wraps.
     */
    ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl;
    ServiceBusinessIntelligencePrefImpl serviceBusinessIntelligencePrefImpl;
    ServiceUsuarioImpl serviceUsuarioImpl;
    ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl;

    public ServiceConfiguracaoPainelBIImpl(DaoConfiguracaoPainelBIImpl dao, ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl, ServiceBusinessIntelligencePrefImpl serviceBusinessIntelligencePrefImpl, ServiceUsuarioImpl serviceUsuarioImpl, ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl) {
        super(dao);
        this.serviceSmartComponentPrefImpl = serviceSmartComponentPrefImpl;
        this.serviceBusinessIntelligencePrefImpl = serviceBusinessIntelligencePrefImpl;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.serviceGrupoUsuariosImpl = serviceGrupoUsuariosImpl;
    }

    /**
     * The DAO selects the configurations for the given user and group, and buildToDTO maps each
     * one to clazz, so one query serves any DTO shape.
     */
    public <Z> List<Z> getConfiguracao(Usuario usuario, Grupo grupoUsuarios, Class<Z> clazz) {
        List<ConfiguracaoPainelBI> conf = getDao().getConfiguracao(usuario, grupoUsuarios);
        return buildToDTO(conf, clazz);
    }

    /**
     * Makes one new item per preference returned by gets, so an empty result from gets yields an
     * empty list; the items belong to no line or panel yet.
     */
    public List<DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIItem> getBusinessIntelligencePrefs(Long[] idBusinessIntelligencePrefs) {
        List<BusinessIntelligencePref> data = serviceBusinessIntelligencePrefImpl.gets(idBusinessIntelligencePrefs);
        List<ConfiguracaoPainelBIItem> ret = new LinkedList<>();
        for (BusinessIntelligencePref pref : data) {
            ConfiguracaoPainelBIItem item = new ConfiguracaoPainelBIItem();
            item.setBusinessIntelligencePref(pref);
            // Every new item starts with the COLUNAS_4 column size, stored as that constant's enum
            // id, until the caller changes it.
            item.setTamanhoColunas(EnumConstConfigPainelColunas.COLUNAS_4.getEnumId());
            ret.add(item);
        }
        return buildToDTOGeneric(ret, DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIItem.class);
    }

    /**
     * Works like getBusinessIntelligencePrefs but wraps smart component preferences, again with
     * the COLUNAS_4 size and no line attached.
     */
    public List<DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIItem> getSmartComponentPrefs(Long[] idSmartComponentPrefs) {
        List<SmartComponentPref> data = serviceSmartComponentPrefImpl.gets(idSmartComponentPrefs);
        List<ConfiguracaoPainelBIItem> ret = new LinkedList<>();
        for (SmartComponentPref pref : data) {
            ConfiguracaoPainelBIItem item = new ConfiguracaoPainelBIItem();
            item.setSmartComponentPref(pref);
            item.setTamanhoColunas(EnumConstConfigPainelColunas.COLUNAS_4.getEnumId());
            ret.add(item);
        }
        return buildToDTOGeneric(ret, DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIItem.class);
    }

    /**
     * Makes one group wrapper per group returned by gets; unlike the items, it sets no column
     * size, only the group itself.
     */
    public List<DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIGrupo> getGrupoUsuarios(Long[] idGrupoUsuarios) {
        List<Grupo> data = serviceGrupoUsuariosImpl.gets(idGrupoUsuarios);
        List<ConfiguracaoPainelBIGrupo> ret = new LinkedList<>();
        for (Grupo pref : data) {
            ConfiguracaoPainelBIGrupo item = new ConfiguracaoPainelBIGrupo();
            item.setGrupoUsuarios(pref);
            ret.add(item);
        }
        return buildToDTOGeneric(ret, DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIGrupo.class);
    }

    /**
     * Makes one user wrapper per user returned by gets, holding only the user; its panel reference
     * is filled in by beforeSaveEntity.
     */
    public List<DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIUsuario> getUsuarios(Long[] idUsuarios) {
        List<Usuario> data = serviceUsuarioImpl.gets(idUsuarios);
        List<ConfiguracaoPainelBIUsuario> ret = new LinkedList<>();
        for (Usuario pref : data) {
            ConfiguracaoPainelBIUsuario item = new ConfiguracaoPainelBIUsuario();
            item.setUsuario(pref);
            ret.add(item);
        }
        return buildToDTOGeneric(ret, DTOConfiguracaoPainelBI.DTOConfiguracaoPainelBIUsuario.class);
    }

    /**
     * Changes the given entity in place and returns the same object. The three collections are
     * iterated directly, so each must be non-null, though an empty one is fine.
     */
    @Override
    public ConfiguracaoPainelBI beforeSaveEntity(ConfiguracaoPainelBI entity) {
        for (ConfiguracaoPainelBIGrupo grupo : entity.getGrupoUsuarios()) {
            grupo.setConfiguracaoPainelBI(entity);
        }
        // Each line points to the panel, but its items point to the line rather than the panel, so
        // the inner loop needs the current line.
        for (ConfiguracaoPainelBILinha linha : entity.getLinhasPainel()) {
            linha.setConfiguracaoPainelBI(entity);
            for (ConfiguracaoPainelBIItem item : linha.getItensConfPainelBI()) {
                item.setConfiguracaoPainelBILinha(linha);
            }
        }
        for (ConfiguracaoPainelBIUsuario usuario : entity.getUsuarios()) {
            usuario.setConfiguracaoPainelBI(entity);
        }
        return entity;
    }

}
