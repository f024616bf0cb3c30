/*
 * Saves checklists together with their items, signatures and the photo and signature files
 * attached to them. The web entry point turns a DTO into a CheckList and validates it. It then
 * gathers each DTO item's photos into a map keyed by the item's 1-based position, points every
 * child back at the checklist, and saves in a fixed order: the checklist first, then each item
 * followed by its photos, then each signature followed by its files. Files are written after their
 * owner row because each file is stamped with the identifier returned by that owner's save. Photos
 * reach an item only when the item's indice equals its position in the input list.
 */
package com.fenrevio.basementorservice.service.impl.checklist;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListAssinatura;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementor.model.vo.ModeloCheckList;
import com.fenrevio.basementor.model.vo.ModeloCheckListItem;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.ArqCheckListAssinaturas;
import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;
import com.fenrevio.basementorbinary.service.impl.arqfotositemchecklist.ServiceBinaryArqFotosItemCheckListImpl;
import com.fenrevio.basementorbinary.service.impl.checklistassinatura.ServiceBinaryArqCheckListAssinaturaImpl;
import com.fenrevio.basementorservice.dao.impl.DaoCheckListImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.checklistassinatura.ServiceCheckListAssinaturaImpl;
import com.fenrevio.basementorservice.service.impl.checklistitem.ServiceCheckListItemImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCheckList;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.checklist.web.DTOCheckList;
import com.fenrevio.touchvomodel.web.WebDTOInputObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class ServiceCheckListImpl extends ServiceGenericEntityImpl<CheckList, Long, DaoCheckListImpl> implements ServiceCheckList {

    /**
     * The two binary services store file contents; the item and signature services persist the
     * rows those files are linked to by identifier.
     */
    @Autowired
    ServiceBinaryArqFotosItemCheckListImpl serviceBinaryArqFotos;
    @Autowired
    ServiceBinaryArqCheckListAssinaturaImpl serviceBinaryArqAssinatura;
    @Autowired
    ServiceCheckListItemImpl serviceCheckListItem;
    @Autowired
    ServiceCheckListAssinaturaImpl serviceCheckListAssinatura;

    @Autowired
    public ServiceCheckListImpl(DaoCheckListImpl genericDao) {
        super(genericDao);
    }

    @Override
    public CheckList beforeSave(CheckList c) {
        // Sets the back-reference on every item, signature and generated relationship so each
        // child names this checklist before saving; the three collections must be non-null, and
        // empty ones are simply skipped.
        c.getItensCheckList().forEach(i -> i.setCheckList(c));
        c.getCheckListAssinaturas().forEach(i -> i.setCheckList(c));
        c.getRelacionamentosGerados().forEach(i -> i.setCheckList(c));
        return c;
    }

    @Override
    public CheckList saveOrUpdateOnly(CheckList checkList) {
        // Persists only the checklist through the DAO, with no pass over items, signatures or
        // files.
        checkList = getDao().saveOrUpdate(checkList);
        return checkList;
    }

    @Override
    public CheckList saveOrUpdate(CheckList checkList, HashMap<Integer, List<ArqFotosItemCheckList>> imagens, HashMap<Integer, List<ArqCheckListAssinaturas>> imagensAssinaturas) {
        // The checklist is saved before its children, then items with photos, then signatures with
        // their files.
        checkList = this.saveOrUpdate(checkList);
        checkList = salvarCheckImages(checkList, imagens);
        checkList = salvarCheckAssinaturas(checkList, imagensAssinaturas);
        return checkList;
    }

    public TempSaveObj<CheckList> saveOrUpdate(WebDTOInputObject<DTOCheckList> entity, ValidGeneric<CheckList> validator) {
        HashMap<Integer, List<ArqFotosItemCheckList>> imagens = new HashMap<>();
        // The status is set only on validation failure; a successful save leaves it as TempSaveObj
        // defaults it and only fills in the result.
        TempSaveObj temp = new TempSaveObj<>();
        temp.setValidator(validator);
        CheckList toSave = buildToEntity(entity.getInput());
        // Clearing first keeps errors from an earlier call on the same validator from making
        // hasErrors true here.
        validator.clearContainer();
        validator.isValidData(toSave);
        if (validator.hasErrors()) {
            // Returning here means nothing at all is saved, not even photos, and no result is set.
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }
        this.salvarImagem(entity, imagens);
        this.beforeSave(toSave);
        // An empty signature map is passed, so signature rows are saved but no signature files are
        // written on this path.
        toSave = this.saveOrUpdate(toSave, imagens, new HashMap<>());

        temp.setResult(toSave);
        return temp;
    }

    /**
     * Builds file records for one DTO item, skipping photos whose content fails isStrWithData; a
     * null photo list yields an empty list.
     */
    private List<ArqFotosItemCheckList> getImagens(DTOCheckList.DTOCheckListItem d) {
        List<ArqFotosItemCheckList> ret = new LinkedList<>();
        if (d.getFotos() != null) {
            for (DTOCheckList.DTOFoto dto : d.getFotos()) {
                if (isStrWithData(dto.getFoto())) {
                    ArqFotosItemCheckList itemArq = null;
                    // With a photo id that the binary service resolves, the existing record is
                    // reused and only its content is replaced; otherwise a new record is tied to
                    // the DTO item's identifier.
                    if (dto.getIdFoto() != null) {
                        itemArq = serviceBinaryArqFotos.getIdentificadorArqFotosItemCheckList(dto.getIdFoto());
                    }
                    if (itemArq == null) {
                        itemArq = new ArqFotosItemCheckList();
                        itemArq.setIdItemCheckList(d.getIdentificador());
                    }
                    itemArq.setConteudoArquivo(dto.getFoto());
                    ret.add(itemArq);
                }
            }
        }
        return ret;
    }

    private CheckList salvarCheckImages(CheckList ch, HashMap<Integer, List<ArqFotosItemCheckList>> imagens) {
        if (imagens == null) {
            imagens = new HashMap<>();
        }
        for (CheckListItem it : ch.getItensCheckList()) {
            // Looks photos up by the item's indice; an item with no entry, or a null map, still
            // gets saved with no files.
            List<ArqFotosItemCheckList> data = imagens.get(it.getIndice());
            data = data == null ? new ArrayList<>() : data;
            // The item is saved first so its returned identifier can be stamped on each photo,
            // e.g. an item with indice 2 and two photos leads to one item save and then two photo
            // saves carrying that item's id.
            it = serviceCheckListItem.saveOrUpdate(it);
            for (ArqFotosItemCheckList d : data) {
                d.setIdItemCheckList(it.getIdentificador());
                serviceBinaryArqFotos.saveOrUpdate(d);
            }
        }
        return ch;
    }

    public CheckList getCheckList(Usuario user, BigInteger idMobile) {
        return getDao().getCheckList(user, idMobile);
    }

    private CheckList salvarCheckAssinaturas(CheckList ch, HashMap<Integer, List<ArqCheckListAssinaturas>> imagens) {
        if (imagens == null) {
            imagens = new HashMap<>();
        }
        for (CheckListAssinatura it : ch.getCheckListAssinaturas()) {
            // Same pattern as the item photos: each signature is saved, then every file keyed
            // under its indice is linked to its returned identifier and saved.
            List<ArqCheckListAssinaturas> data = imagens.get(it.getIndice());
            data = data == null ? new ArrayList<>() : data;
            it = serviceCheckListAssinatura.saveOrUpdate(it);
            for (ArqCheckListAssinaturas d : data) {
                d.setIdCheckListAssinatura(it.getIdentificador());
                serviceBinaryArqAssinatura.saveOrUpdate(d);
            }
        }
        return ch;
    }

    /**
     * Creates one unsaved item per template item, in template order, copying the template link and
     * indice so that later photo lookups by indice line up; no checklist is set on them.
     */
    public List<CheckListItem> newItemModeloCheckList(ModeloCheckList modeloCheckList) {
        List<CheckListItem> listCheckListItem = new ArrayList<>();
        for (ModeloCheckListItem modeloCheckListItem : modeloCheckList.getItensCheckList()) {
            CheckListItem c = new CheckListItem();
            c.setModeloCheckListItem(modeloCheckListItem);
            c.setIndice(modeloCheckListItem.getIndice());
            listCheckListItem.add(c);
        }
        return listCheckListItem;
    }

    private void salvarImagem(WebDTOInputObject<DTOCheckList> entity, HashMap<Integer, List<ArqFotosItemCheckList>> imagens) {
        // Keys start at 1 and follow DTO list order; with three DTO items the keys are 1, 2 and 3,
        // and each gets a list, possibly empty.
        int i = 1;
        for (DTOCheckList.DTOCheckListItem d : entity.getInput().getItensCheckList()) {
            imagens.put(i, getImagens(d));
            i++;
        }
    }

}
