/*
 * Manages ConfigServicosTerceiros records, each identified by an EnumConstConfigServicosTerceiros
 * key and holding a list of configuration items. Lookups pass through to the DAO, and the OrThrow
 * variants raise ExceptionObjNotFound when nothing is found. getItens(String) maps a service key
 * to the constants enum listing the item names that service type uses. getItens(Long) merges those
 * expected names with the items already saved on a stored record. On save, each item is linked
 * back to its parent record.
 */
package com.fenrevio.basementorservice.service.impl.configservicosterceiros;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsAsaas;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsConsultaDadosPessoas;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsEnvioMensagens;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsGoogleAPI;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsProFrota;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsSigafran;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsTrayEcommerce;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebEcommerceApiary;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebReceitaAgronomica;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.EnumConstConfigServicoNFSe;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.configservicosterceiros.web.DTOConfigServicosTerceiros;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigServicosTerceirosImpl extends ServiceGenericEntityImpl<ConfigServicosTerceiros, Long, DaoConfigServicosTerceirosImpl> {

    @Autowired
    public ServiceConfigServicosTerceirosImpl(DaoConfigServicosTerceirosImpl genericDao) {
        super(genericDao);
    }

    public ConfigServicosTerceiros get(EnumConstConfigServicosTerceiros chave) {
        return getGenericDao().get(chave);
    }

    public ConfigServicosTerceiros getOrThrow(EnumConstConfigServicosTerceiros chave) throws ExceptionObjNotFound {
        ConfigServicosTerceiros config = getGenericDao().get(chave);
        // Passing the key lets the inherited throwIfNull report which third-party configuration
        // was missing.
        throwIfNull(config, chave);
        return config;
    }

    @Override
    public ConfigServicosTerceiros beforeSave(ConfigServicosTerceiros vo) {
        if (vo.getItensConfig() != null) {
            // Sets the back-reference on each item so it is stored against this record. A null
            // list is skipped.
            vo.getItensConfig().forEach(it -> it.setConfigServicosTerceiros(vo));
        }
        return vo;
    }

    /**
     * Returns every record found for the key, whereas get returns a single one.
     */
    public List<ConfigServicosTerceiros> getList(EnumConstConfigServicosTerceiros chave) {
        return getGenericDao().getList(chave);
    }

    public List<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> getItens(String chave) {
        List<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> ret = new ArrayList<>();
        // When isStrWithData rejects the key, an empty list is returned before any enum lookup.
        if (!isStrWithData(chave)) {
            return ret;
        }
        // Starts as an empty array, so a key with no case in the switch produces no items.
        EnumBaseInterface[] os = new EnumBaseInterface[0];
        EnumConstConfigServicosTerceiros item = EnumConstConfigServicosTerceiros.get(chave);
        // Each supported service key selects the constants enum that lists its item names. For
        // example, GOOGLE_API yields one DTO per ConstantsGoogleAPI constant.
        switch (item) {
            case WEB_RECEITA_AGRONOMICA:
                os = ConstantsWebReceitaAgronomica.values();
                break;
            case ENVIO_MENSAGENS_SMS:
                os = ConstantsEnvioMensagens.values();
                break;
            case ECOMMERCE_LOJA_INTEGRADA:
                os = ConstantsWebEcommerceApiary.values();
                break;
            case INTEGRACAO_SIGAFRAN:
                os = ConstantsSigafran.values();
                break;
            case INTEGRACAO_PRO_FROTA:
                os = ConstantsProFrota.values();
                break;
            case CONSULTA_CADASTROS_PESSOAS:
                os = ConstantsConsultaDadosPessoas.values();
                break;
            case TRAY_ECOMMERCE:
                os = ConstantsTrayEcommerce.values();
                break;
            case GOOGLE_API:
                os = ConstantsGoogleAPI.values();
                break;
            case FOCUS_NFE:
                os = EnumConstConfigServicoNFSe.values();
                break;
            case INTEGRACAO_ASAAS:
                os = ConstantsAsaas.values();
                break;
            default:
                break;
        }

        // Only the constant's enum id is passed to the DTO constructor, as the item name.
        for (EnumBaseInterface<String, String> eb : os) {
            ret.add(new DTOConfigServicosTerceiros.DTOConfigServicosTercItem(eb.getEnumId()));
        }

        return ret;
    }

    public List<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> getItens(Long idConfigServico) throws ExceptionObjNotFound {
        // The inherited getOrThrow raises ExceptionObjNotFound for an unknown id before any
        // merging happens.
        ConfigServicosTerceiros vo = getOrThrow(idConfigServico);
        // The saved items are converted to DTOs first, so they form the start of the returned
        // list.
        List<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> ret = buildToDTOGeneric(vo.getItensConfig(), DTOConfigServicosTerceiros.DTOConfigServicosTercItem.class);
        // adds the items defined for the service key that are not yet saved in the config
        for (DTOConfigServicosTerceiros.DTOConfigServicosTercItem dto : getItens(vo.getChave())) {
            // Items are matched by name with isEquals, and the first saved item with that name is
            // taken.
            Optional<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> opt = ret.stream().filter(i -> isEquals(i.getItem(), dto.getItem())).findFirst();
            // A name already among the saved items is not appended again; only unmatched names are
            // added to the result.
            if (opt.isPresent()) {
                dto.setValor(opt.get().getValor());
            } else {
                ret.add(dto);
            }
        }
        return ret;
    }

    public ConfigServicosTerceiros getContainsValueOrThrow(EnumConstConfigServicosTerceiros config, String chave, String valor) {
        // Builds the message from the enum's chave and the requested pair, in the same format as
        // ServiceConfigServicosImpl, for the inherited not-found check.
        ConfigServicosTerceiros configServicos = getContainsValue(config, chave, valor);
        checkAndThrownNotExists(configServicos, "Configuracao: " + config.getChave() + ", chave: " + chave + ", valor: " + valor);
        return configServicos;
    }

    public ConfigServicosTerceiros getContainsValueOrFirstOrThrow(EnumConstConfigServicosTerceiros config, String chave, String valor) throws ExceptionObjNotFound {
        ConfigServicosTerceiros configServicos = getContainsValue(config, chave, valor);
        // When no record holds the requested key/value pair, the plain lookup by service key is
        // used as a fallback.
        if (configServicos == null) {
            configServicos = get(config);
        }
        // The error is raised only when both lookups come up empty.
        throwIfNull(configServicos, config);
        return configServicos;
    }

    public ConfigServicosTerceiros getContainsValue(EnumConstConfigServicosTerceiros config, String chave, String valor) {
        return getDao().getContainsValue(config, chave, valor);
    }
}
