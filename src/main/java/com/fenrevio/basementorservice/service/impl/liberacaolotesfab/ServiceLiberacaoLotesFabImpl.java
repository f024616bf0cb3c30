/*
 * Prepares and saves releases of LoteFabricacao lots together with their technical sheets.
 * getLiberacaoLotesFabLote turns selected lot ids into release rows and keeps only lots whose
 * loteBloqueado is SIM. The two sheet builders create blank value rows from each
 * ModeloFichaTecnica item: one set per model for the release, and one set per lot-model pair for
 * individual lots. beforeSaveEntity, which overrides the superclass hook, links every child back
 * to its parent. For lots whose status is not blocking, it also stamps the release date and user
 * and clears the lot's block flag.
 */
package com.fenrevio.basementorservice.service.impl.liberacaolotesfab;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.FichaTecnicaLibLotesFab;
import com.fenrevio.basementor.model.vo.FichaTecnicaLoteFabricacao;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.LiberacaoLotesFab;
import com.fenrevio.basementor.model.vo.LiberacaoLotesFabLote;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ValoresFichaLibLotesFab;
import com.fenrevio.basementor.model.vo.ValoresFichaLoteFab;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoLotesFabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.touchvomodel.vo.fichatecnicaliblotesfab.web.DTOFichaTecnicaLibLotesFab;
import com.fenrevio.touchvomodel.vo.liberacaolotesfablote.web.DTOLiberacaoLotesFabLote;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTOLoteFabricacao;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoLotesFabImpl extends ServiceGenericEntityImpl
        <LiberacaoLotesFab, Long, DaoLiberacaoLotesFabImpl> {

    /**
     * Set once in the constructor. The lot service loads lots by id, and the model service loads
     * sheet models by id, for the builders below.
     */
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl;

    @Autowired
    public ServiceLiberacaoLotesFabImpl(DaoLiberacaoLotesFabImpl genericDao, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl, ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl) {
        super(genericDao);
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceModeloFichaTecnicaImpl = serviceModeloFichaTecnicaImpl;
    }

    /**
     * Points every child's back-reference at its parent: release sheets and their values, release
     * lots, and each lot's own sheets and values. The whole graph then refers to aux, and the same
     * instance is returned.
     */
    @Override
    public LiberacaoLotesFab beforeSaveEntity(LiberacaoLotesFab aux) {
        aux.getFichaTecnicaLiberLotesFab().forEach(i -> {
            i.setLiberacaoLotesFab(aux);
            i.getValoresFichaLibLotesFab().forEach(v -> {
                v.setFichaTecnicaLibLotesFab(i);
            });
        });

        aux.getLiberacaoLotesFabLote().forEach(i -> {
            i.setLiberacaoLotesFab(aux);

            // Example: a lot whose status has loteBloqueado NAO gets dataLiberacao and usuario
            // copied from the release, and its own flag set to NAO. If the status value is SIM,
            // the lot keeps its block, but its sheets are still linked below.
            if (isEquals(i.getLoteFabricacao().getStatusLoteFabricacao().getLoteBloqueado(), EnumConstantsMentorSimNao.NAO.getValue())) {
                i.getLoteFabricacao().setDataLiberacao(aux.getDataLiberacao());
                i.getLoteFabricacao().setUsuario(aux.getUsuario());
                i.getLoteFabricacao().setLoteBloqueado(EnumConstantsMentorSimNao.NAO.getValue());
            }

            // This runs for every lot whatever the status check decided, linking the lot's sheets
            // and their values.
            i.getLoteFabricacao().getFichaTecnica().forEach(f -> {
                f.setLoteFabricacao(i.getLoteFabricacao());

                f.getValoresFicha().forEach(v -> {
                    v.setFichaTecnica(f);
                });
            });
        });

        return aux;
    }

    /**
     * Loads lots by id and wraps only those flagged SIM in unsaved release rows. Example: 3 loaded
     * lots, 1 of them not blocked, give 2 rows plus warning E.ERP.1687.001.
     */
    public WebDTOResult getLiberacaoLotesFabLote(Long[] ids) {
        WebDTOResult dto = new WebDTOResult();

        List<LoteFabricacao> lotesFabricacao = serviceLoteFabricacaoImpl.gets(ids);

        List<LiberacaoLotesFabLote> liberacaoLotesFabLote =
                lotesFabricacao.stream()
                        .filter(i -> isEquals(i.getLoteBloqueado(), EnumConstantsMentorSimNao.SIM.getValue()))
                        .map(i -> {
                            LiberacaoLotesFabLote item = new LiberacaoLotesFabLote();
                            item.setLoteFabricacao(i);
                            return item;
                        }).collect(Collectors.toList());

        // The comparison is against the number of lots loaded, not the number of ids. The warning
        // is only added, and the filtered rows are still returned.
        if (!isEquals(lotesFabricacao.size(), liberacaoLotesFabLote.size())) {
            dto.addWarning("E.ERP.1687.001");
        }

        return dto.setResult(buildToDTOGeneric(liberacaoLotesFabLote, DTOLiberacaoLotesFabLote.class));
    }

    /**
     * Builds one unsaved FichaTecnicaLibLotesFab per model loaded from ids, with one value row per
     * model item. Each row's key is the item description, and its required flag is copied from
     * campoObrigatorio.
     */
    public List<DTOFichaTecnicaLibLotesFab> getFichaTecnicaLibLotesFab(List<DTOLiberacaoLotesFabLote> input, Long[] ids) {
        List<ModeloFichaTecnica> listModeloFichaTecnica = serviceModeloFichaTecnicaImpl.gets(ids);
        List<FichaTecnicaLibLotesFab> listFichaTecnicaLibLotesFab = new ArrayList<>();
        for (ModeloFichaTecnica modeloFicha : listModeloFichaTecnica) {

            FichaTecnicaLibLotesFab fichaTecnica = new FichaTecnicaLibLotesFab();
            fichaTecnica.setModeloFichaTecnica(modeloFicha);

            List<ValoresFichaLibLotesFab> valores = new ArrayList<>();
            for (ItemModeloFichaTecnica itemModelo : modeloFicha.getItensModeloFichaTecnica()) {
                ValoresFichaLibLotesFab valoresFicha = new ValoresFichaLibLotesFab();
                valoresFicha.setItemModeloFichaTecnica(itemModelo);
                valoresFicha.setFichaTecnicaLibLotesFab(fichaTecnica);
                valoresFicha.setChave(itemModelo.getDescricao());
                valoresFicha.setValorObrigatorio(itemModelo.getCampoObrigatorio());
                valores.add(valoresFicha);
            }
            fichaTecnica.setValoresFichaLibLotesFab(valores);
            listFichaTecnicaLibLotesFab.add(fichaTecnica);
        }

        return buildToDTOGeneric(listFichaTecnicaLibLotesFab, DTOFichaTecnicaLibLotesFab.class);
    }

    /**
     * Builds the cross product, so every lot gets a sheet for every model. Example: 2 lots and 3
     * models give 6 FichaTecnicaLoteFabricacao, each with its own new value rows, so no value
     * object is shared between sheets.
     */
    public List<DTOLoteFabricacao.DTOFichaTecnicaLoteFabricacao> getFichaTecnicaLibLotesFabIndividual(Long[] idsLote, Long[] idsModeloFichaTecnica) throws ExceptionObjNotFound {

        List<LoteFabricacao> listLote = serviceLoteFabricacaoImpl.gets(idsLote);
        List<ModeloFichaTecnica> listModeloFichaTecnica = serviceModeloFichaTecnicaImpl.gets(idsModeloFichaTecnica);
        List<FichaTecnicaLoteFabricacao> listFichaTecnicaLoteFab = new ArrayList<>();

        for (LoteFabricacao lote : listLote) {
            for (ModeloFichaTecnica modeloFicha : listModeloFichaTecnica) {

                FichaTecnicaLoteFabricacao fichaTecnicaLoteFab = new FichaTecnicaLoteFabricacao();
                fichaTecnicaLoteFab.setModeloFichaTecnica(modeloFicha);
                fichaTecnicaLoteFab.setLoteFabricacao(lote);

                List<ValoresFichaLoteFab> valores = new ArrayList<>();
                for (ItemModeloFichaTecnica itemModelo : modeloFicha.getItensModeloFichaTecnica()) {
                    ValoresFichaLoteFab valoresFicha = new ValoresFichaLoteFab();
                    valoresFicha.setItemModeloFichaTecnica(itemModelo);
                    // The back-reference is set before DTO conversion, as in the release builder
                    // above, so each value row already points at its sheet.
                    valoresFicha.setFichaTecnica(fichaTecnicaLoteFab);
                    valoresFicha.setChave(itemModelo.getDescricao());
                    valoresFicha.setValorObrigatorio(itemModelo.getCampoObrigatorio());
                    valores.add(valoresFicha);
                }
                fichaTecnicaLoteFab.setValoresFicha(valores);
                listFichaTecnicaLoteFab.add(fichaTecnicaLoteFab);
            }
        }

        return buildToDTOGeneric(listFichaTecnicaLoteFab, DTOLoteFabricacao.DTOFichaTecnicaLoteFabricacao.class);

    }

}
