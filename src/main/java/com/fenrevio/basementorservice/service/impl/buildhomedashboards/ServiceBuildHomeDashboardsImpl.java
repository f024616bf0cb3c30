/*
 * Builds the content of one dashboard panel item for a given company, user and user group, and
 * returns it as a hex string inside a DTOConfigPainelBIItemExec. buildPainel loads default BI
 * parameters and the item. When the item's panel is a business-intelligence panel, it renders the
 * report to a file in the requested format and hex-encodes the file bytes. Otherwise it runs a
 * dashboard smart component and hex-encodes its JSON result. buildPainelWithCache puts Spring
 * caching in front of that build, and buildPainelWithCacheEvict builds again while removing the
 * matching cache entry.
 */
package com.fenrevio.basementorservice.service.impl.buildhomedashboards;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.configuracaopainelbi.EnumConstConfigPainelTipo;
import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIItem;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.configuracaopainelbi.ServiceConfiguracaoPainelBIItemImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDashboardChart;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.configuracaopainelbi.execucao.v2.DTOConfigPainelBIItemExec;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceBuildHomeDashboardsImpl extends ServiceGenericImpl {

    /**
     * Collaborators arrive through the constructor and are never reassigned.
     */
    final ServiceConfiguracaoPainelBIItemImpl serviceConfiguracaoPainelBIItemImpl;
    final ServiceBuildBusinessIntelligenceImpl serviceBuild;
    final ServiceBuildSmartComponentImpl serviceBuildSmartComponentImpl;
    final ServiceEmpresaImpl serviceEmpresa;
    final ServiceUsuarioImpl serviceUsuario;
    final ServiceGrupoUsuariosImpl serviceUserGroup;
    final HelperBusinessIntelligence helperBusinessIntelligence;

    public ServiceBuildHomeDashboardsImpl(ServiceConfiguracaoPainelBIItemImpl serviceConfiguracaoPainelBIItemImpl,
                                          ServiceBuildBusinessIntelligenceImpl serviceBuild,
                                          ServiceBuildSmartComponentImpl serviceBuildSmartComponentImpl,
                                          ServiceEmpresaImpl serviceEmpresa,
                                          ServiceUsuarioImpl serviceUsuario,
                                          ServiceGrupoUsuariosImpl serviceUserGroup,
                                          HelperBusinessIntelligence helperBusinessIntelligence) {
        this.serviceConfiguracaoPainelBIItemImpl = serviceConfiguracaoPainelBIItemImpl;
        this.serviceBuild = serviceBuild;
        this.serviceBuildSmartComponentImpl = serviceBuildSmartComponentImpl;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceUsuario = serviceUsuario;
        this.serviceUserGroup = serviceUserGroup;
        this.helperBusinessIntelligence = helperBusinessIntelligence;
    }

    /**
     * Synchronized on the instance, so with Spring's default singleton scope all panel builds
     * through this bean run one at a time. A null formato is treated as SVG.
     */
    public synchronized DTOConfigPainelBIItemExec buildPainel(Long idItemPainel, ConstEnumFormImprBI formato, Long idEmpresa, Long idUsuario, Long idGrupoUsuarios) throws ExceptionBuildBI, ExceptionIO, ExceptionInvalidData, ExceptionObjNotFound, ExceptionReflection {
        // These three lookups run before the item is read, so an unknown company, user or group id
        // fails the call first. The resulting map is handed to both the BI build and the format
        // conversion.
        DefaultBIParamsMap<String, Object> params = CompBIDefaultParams.getDefParamsMap(serviceEmpresa.getOrThrow(idEmpresa), serviceUsuario.getOrThrow(idUsuario), serviceUserGroup.getOrThrow(idGrupoUsuarios));
        System.out.println("ID Config: " + idItemPainel);
        ConfiguracaoPainelBIItem item = serviceConfiguracaoPainelBIItemImpl.getOrThrow(idItemPainel);
        String content;
        // The parameter is reassigned here, so the DTO and the conversion below both see SVG
        // rather than null.
        if (formato == null) {
            formato = ConstEnumFormImprBI.SVG;
        }
        // The branch depends on the type of the parent panel reached through the item's line, not
        // on the item itself. A type equal to BUSINESS_INTELLIGENCE's id takes the report path,
        // and any other value goes to the smart-component path.
        if (TMethods.isEqualsNumber(item.getConfiguracaoPainelBILinha().getConfiguracaoPainelBI().getTipoPainel(), EnumConstConfigPainelTipo.BUSINESS_INTELLIGENCE.getEnumId())) {
            BusinessIntelligence bi = item.getBusinessIntelligencePref().getBusinessIntelligence();
            System.out.println("Construindo Painel: " + bi.getIdentificador().toString());
            // The DTO is first built for WEB, and then the item's stored BI preferences are
            // applied for the chosen format.
            DTOBusinessIntelligenceDet dto = helperBusinessIntelligence.build(bi).buildToDTO(bi, EnumConstTipoSistema.WEB, params);
            dto = helperBusinessIntelligence.buildToObjectPreferences(dto, item.getBusinessIntelligencePref(), formato);
            // These setters run on the object returned by buildToObjectPreferences, which may not
            // be the one built above. They come after it so the chosen format and DESKTOP are what
            // the conversion sees.
            dto.setFormatoSelecionado(formato);
            dto.setTipoSistema(EnumConstTipoSistema.DESKTOP);
            DataOutputBI out = serviceBuild.gerarConverterFormatoImpBI(dto, formato, item.getBusinessIntelligencePref(), params);
            // The generated file is read fully into memory and turned into a hex string, so binary
            // output fits in the same text field the smart-component branch fills.
            byte[] data = ToolFile.getBytesFromFile(out.getFile());
            content = ToolHexString.encodeToHex(data);
            System.out.println("Termino Painel: " + item.getIdentificador() + " BI: " + bi.getIdentificador());
        } else {
            SmartComponentPref pref = item.getSmartComponentPref();
            // Only components whose type equals the dashboard value are accepted. Any other type
            // raises E.ERP.1947.002 with the component as its argument.
            if (!TMethods.isEquals(pref.getSmartComponente().getTipoComponente(), EnumConstSmartComponente.SMART_COMPONENTS_DASHBOARD.getValue())) {
                throw new ExceptionInvalidData("E.ERP.1947.002", new Object[]{pref.getSmartComponente()});
            }
            // A fresh TaskProgress is created for this single build.
            BaseSmartComponenteResult<SCResultDashboardChart> res = serviceBuildSmartComponentImpl.buildSC(pref, new TaskCreator.TaskProgress());
            // An error status becomes an ExceptionInvalidData carrying the result's message, so no
            // partial content is returned.
            if (res.getStatus().isErro()) {
                throw new ExceptionInvalidData("E.ERP.1947.003", new Object[]{res.getMensagem()});
            }
            // The chart result is serialized to JSON and then that JSON text is hex-encoded, so
            // both branches deliver content in the same encoding.
            content = ToolJson.toJson(res.getResult());
            content = ToolHexString.encodeToHex(content);
            System.out.println("Termino Painel: " + item.getIdentificador() + " Smart Component: " + pref.getSmartComponente().getIdentificador());
        }
        // The result is always a new object, never null. Tipo carries the panel type so the
        // content can be told apart as a rendered BI file or smart-component JSON.
        DTOConfigPainelBIItemExec ret = new DTOConfigPainelBIItemExec();
        ret.setContent(content);
        ret.setDescricao(item.getDescricao());
        ret.setIdentificador(item.getIdentificador());
        ret.setTipo(item.getConfiguracaoPainelBILinha().getConfiguracaoPainelBI().getTipoPainel());
        return ret;
    }

    /**
     * Results are cached under a key made by the customKeyGenerator bean. Since buildPainel never
     * returns null, every successful build is stored, and a thrown exception stores nothing.
     */
    @Cacheable(cacheNames = "1550_ITENS_BI_PAINEL_DASHBOARD", unless = "#result == null", keyGenerator = "customKeyGenerator")
    public DTOConfigPainelBIItemExec buildPainelWithCache(Long idItemPainel, ConstEnumFormImprBI formato, Long idEmpresa, Long idUsuario, Long idGrupoUsuarios) throws ExceptionBuildBI, ExceptionIO, ExceptionInvalidData, ExceptionObjNotFound, ExceptionReflection {
        return buildPainel(idItemPainel, formato, idEmpresa, idUsuario, idGrupoUsuarios);
    }

    /**
     * With Spring's default settings the entry is evicted after the method returns normally. If
     * the build throws, the cached entry stays in place.
     */
    @CacheEvict(cacheNames = "1550_ITENS_BI_PAINEL_DASHBOARD", keyGenerator = "customKeyGenerator")
    public DTOConfigPainelBIItemExec buildPainelWithCacheEvict(Long idItemPainel, ConstEnumFormImprBI formato, Long idEmpresa, Long idUsuario, Long idGrupoUsuarios) throws ExceptionBuildBI, ExceptionIO, ExceptionInvalidData, ExceptionObjNotFound, ExceptionReflection {
        return buildPainelWithCache(idItemPainel, formato, idEmpresa, idUsuario, idGrupoUsuarios);
    }
}
