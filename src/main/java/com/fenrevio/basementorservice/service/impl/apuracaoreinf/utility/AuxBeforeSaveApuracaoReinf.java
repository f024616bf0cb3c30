/*
 * Links the children of an ApuracaoReinf back to their owners before the object is saved.
 * beforeSave runs one helper per item list (2010, 2020, 4010, 4020, 4020 not identified, 4040) and
 * then the title list. Each helper gives every item in its list a reference to the ApuracaoReinf,
 * then gives that item's notes or deductions and its pre-events a reference to the item. The
 * object is changed in place: no element is created, removed or copied, and no values other than
 * these references are touched.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementor.model.vo.ItemReinfDeducao4010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2020;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4020;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TitulosApuracaoReinf;
import com.fenrevio.basementorservice.BaseMethods;

public class AuxBeforeSaveApuracaoReinf {

    /**
     * Returns the same instance it was given, now mutated, so callers may use either the argument
     * or the result. Each helper reads only its own list. A list that fails isWithData is skipped
     * without affecting the others.
     */
    public ApuracaoReinf beforeSave(ApuracaoReinf vo) {
        beforeSaveItens2010(vo);
        beforeSaveItens2020(vo);
        beforeSaveItens4010(vo);
        beforeSaveItens4020(vo);
        beforeSaveItens4020NI(vo);
        beforeSaveItens4040(vo);

        //Atualizar o objeto do título
        if (BaseMethods.isWithData(vo.getTitulosApuracaoReinf())) {
            // Titles only get the link to the apuração, since no nested collections of theirs are
            // walked here.
            vo.getTitulosApuracaoReinf().forEach((TitulosApuracaoReinf i) -> {
                i.setApuracaoReinf(vo);
            });
        }
        return vo;
    }

    /**
     * The parent link is set on the item before its children are pointed at that item. The 2020,
     * 4010 and 4020 helpers follow the same two-level pattern.
     */
    private void beforeSaveItens2010(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItens2010())) {
            for (ItemReinf2010 item : vo.getItens2010()) {
                item.setApuracaoReinf(vo);
                if (BaseMethods.isWithData(item.getItens())) {
                    item.getItens().forEach((ItemReinfNotas2010 i) -> {
                        i.setItemReinf2010(item);
                    });
                }
                // ReinfPreEvento has a separate setter for each item kind (2010, 2020, 4010, 4020,
                // not identified, 4040). The setter used is chosen by the list the pre-event was
                // found in, not by anything on the pre-event itself.
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinf2010(item);
                    });
                }
            }
        }
    }

    private void beforeSaveItens2020(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItens2020())) {
            for (ItemReinf2020 item : vo.getItens2020()) {
                item.setApuracaoReinf(vo);
                if (BaseMethods.isWithData(item.getItens())) {
                    item.getItens().forEach((ItemReinfNotas2020 i) -> {
                        i.setItemReinf2020(item);
                    });
                }
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinf2020(item);
                    });
                }
            }
        }
    }

    private void beforeSaveItens4010(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItensReinf4010())) {
            for (ItemReinf4010 item : vo.getItensReinf4010()) {
                item.setApuracaoReinf(vo);
                // From 4010 onward the notes list is read through getItensNotas and linked with
                // setItemReinf, unlike the 2010 and 2020 notes, which use getItens and
                // kind-specific setters.
                if (BaseMethods.isWithData(item.getItensNotas())) {
                    item.getItensNotas().forEach((ItemReinfNotas4010 i) -> {
                        i.setItemReinf(item);
                    });
                }
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinf4010(item);
                    });
                }
            }
        }
    }

    private void beforeSaveItens4020(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItensReinf4020())) {
            for (ItemReinf4020 item : vo.getItensReinf4020()) {
                item.setApuracaoReinf(vo);
                if (BaseMethods.isWithData(item.getItensNotas())) {
                    item.getItensNotas().forEach((ItemReinfNotas4020 i) -> {
                        i.setItemReinf(item);
                    });
                }
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinf4020(item);
                    });
                }
            }
        }
    }

    /**
     * Items not identified under 4020 link to the apuração through setApuracao rather than
     * setApuracaoReinf. They have no notes list, so only their pre-events are wired.
     */
    private void beforeSaveItens4020NI(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItensReinf4020NI())) {
            for (ItemReinf4020NaoIdentificado item : vo.getItensReinf4020NI()) {
                item.setApuracao(vo);
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinfNaoId(item);
                    });
                }
            }
        }
    }

    /**
     * 4040 items have deductions of type ItemReinfDeducao4010 where the other kinds have notes.
     * These are linked to the item with setItemReinf.
     */
    private void beforeSaveItens4040(ApuracaoReinf vo) {
        if (BaseMethods.isWithData(vo.getItensReinf4040())) {
            for (ItemReinf4040 item : vo.getItensReinf4040()) {
                item.setApuracaoReinf(vo);
                if (BaseMethods.isWithData(item.getDeducoes())) {
                    item.getDeducoes().forEach((ItemReinfDeducao4010 i) -> {
                        i.setItemReinf(item);
                    });
                }
                if (BaseMethods.isWithData(item.getPreEventosReinf())) {
                    item.getPreEventosReinf().forEach((ReinfPreEvento i) -> {
                        i.setItemReinf4040(item);
                    });
                }
            }
        }
    }
}
